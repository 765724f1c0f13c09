package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltavo.talvozo.MainActivity;

import java.util.HashMap;

/** The web shell's WebViewClient: http(s) links load in the web view, other schemes go to the app that takes them. */
public class WebClient extends WebViewClient {
    /** The query parameters of the last link the page opened (mbr_no of self-authentication). */
    public static final HashMap<String, String> paramMap = new HashMap<>();
    /** The query parameters of the last video link the page opened (onair, the live quality). */
    public static final HashMap<String, String> params = new HashMap<>();

    public final MainActivity activity;
    public final WebBridge bridge;

    public WebClient(MainActivity activity, WebBridge bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                paramMap.put(name, uri.getQueryParameter(name));
            }
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        return bridge.openExternal(uri.toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        MainActivity.setProgressVisible(activity, true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        MainActivity.setProgressVisible(activity, false);
    }
}
