package unnamed;

import android.webkit.JavascriptInterface;

import com.veltavo.talvozo.MainActivity;

/** The object the web shell's pages call as "Bridge". */
public class JsBridge {
    public final MainActivity activity;
    public final WebBridge bridge;

    public JsBridge(MainActivity activity, WebBridge bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }

    /** Opens url in the sub window over the page (or loads it there when it is open). */
    @JavascriptInterface
    public void showSubWindow(String url) {
        bridge.showSubWindow(url);
    }

    /** Closes the sub window; a non-empty url is then loaded in the page. */
    @JavascriptInterface
    public void closeSubWindow(String url) {
        bridge.closeSubWindow(url);
    }

    @JavascriptInterface
    public String getAppVersion() {
        return AppUtil.getAppVersion(activity);
    }
}
