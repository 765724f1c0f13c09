/*
 * Turns a tap on the push popup into a start of the web shell activity, carrying the message's url
 * and number as extras, and then closes the popup.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veltavo.talvozo.MainActivity;

/** The push popup's "view": the web shell opens the message's url, and the popup closes. */
public class PopupClickListener implements View.OnClickListener {
    public final Activity context;
    public final String msgNo;
    public final String direct;
    public final String url;
    public final Activity popup;

    public PopupClickListener(Activity context, String msgNo, String direct, String url, Activity popup) {
        this.context = context;
        this.msgNo = msgNo;
        this.direct = direct;
        this.url = url;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // CLEAR_TOP with SINGLE_TOP removes the activities above a running shell and hands it
        // these extras through onNewIntent, instead of stacking a second copy.
        Intent intent = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("url", url)
                .putExtra("extra_msg", msgNo);
        context.startActivity(intent);
        popup.finish();
    }
}
