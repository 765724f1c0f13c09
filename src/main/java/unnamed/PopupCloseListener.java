/*
 * A tap only finishes the activity it was given. The kind it holds does not change what happens,
 * and nothing else is started.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** The push popup's "close". */
public class PopupCloseListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public PopupCloseListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
