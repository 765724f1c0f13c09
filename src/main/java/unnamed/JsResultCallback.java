package unnamed;

import android.view.View;
import android.webkit.ValueCallback;

import com.veltavo.talvozo.MainActivity;

/**
 * The page's answer to the back press's question whether its side menu is open: an open menu closes, then an open
 * sub window, then the page goes back; at the root the exit screen shows (or hides again).
 */
public class JsResultCallback implements ValueCallback<String> {
    public final MainActivity activity;
    public final int kind;

    public JsResultCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceiveValue(String menuOpened) {
        if ("true".equals(menuOpened)) {
            activity.webView.evaluateJavascript("$( '#wrap' ).removeClass( 'sbs_common_snb_opened' );", null);
        } else if (activity.mSubWinFragment != null) {
            activity.closeSubWindow("");
        } else if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else if (activity.mFinishLayout.getVisibility() == View.VISIBLE) {
            activity.hideFinishView();
        } else if (!activity.bAnimating) {
            activity.mFinishLayout.clearAnimation();
            activity.mFinishLayout.startAnimation(activity.anim_show);
        }
    }
}
