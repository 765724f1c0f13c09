package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.veltavo.talvozo.MainActivity;

/**
 * The web shell's command handler: what the page asks for through the Bridge interface ({@link JsBridge}) and the
 * links the web view leaves to the app ({@link WebClient}), run on the screen's thread.
 */
public class WebBridge {
    public final MainActivity activity;

    public WebBridge(MainActivity activity) {
        this.activity = activity;
    }

    public void showSubWindow(String url) {
        activity.runOnUiThread(() -> activity.showSubWindow(url));
    }

    public void closeSubWindow(String url) {
        activity.runOnUiThread(() -> activity.closeSubWindow(url == null ? "" : url));
    }

    /** A link of another scheme than http(s) (tel:, mailto:, market:, an app's own): handed to the app that takes it. */
    public boolean openExternal(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.d("WebBridge", "no app for " + url);
        }
        return true;
    }
}
