/*
 * Runnable that reports a billing result to a web page: run builds a JSON result through
 * GoogleBilling from the stored result code and payload, then calls the JavaScript function named
 * by extra with that JSON as its single-quoted argument.
 */
package app.golf.view;

import android.webkit.WebView;

import com.veltavo.talvozo.billing.GoogleBilling;
import com.veltavo.talvozo.webview.GolfWebView;

import callbacks.EvaluateResultCallback;

/**
 * 以 kind 區分 addFragmentToContainer / evaluateJavascript / retry-runnable 三種延後動作。
 * Kinds 0 and 2 (library roles) stand in DeferredActionLibraryRoles.java, out of the build.
 */
public final class DeferredAction implements Runnable {

    public final Object payload;
    public final int resultCode;
    public final Object target;
    public final Object extra;
    /**
     * The shown constructor fixes kind at 1, and run does not read kind.
     */
    public final int kind; // 0=addFragmentToContainer, 1=evaluateJavascript, 2=retry-runnable

    /**
     * evaluateJavascript 動作使用的建構子。
     */
    public DeferredAction(int resultCode, GolfWebView webView, String payload, String extra) {
        kind = 1;
        this.resultCode = resultCode;
        this.payload = payload;
        this.target = webView;
        this.extra = extra;
    }

    @Override
    public void run() {
        // The false flag and the two empty strings are fixed; only the code and payload vary
        // between actions.
        String json = GoogleBilling.Companion.makeJsonResult(false, this.resultCode, (String) this.payload, "", "");
        WebView webView = (GolfWebView) this.target;
        // A null web view skips the call without error.
        if (webView != null) {
            // 跳脫反斜線與單引號，避免內容跳出 JS 單引號字串
            String escaped = json == null ? null : json.replace("\\", "\\\\").replace("'", "\\'");
            // Example: extra onResult and JSON {"a":1} produce the script onResult('{"a":1}').
            webView.evaluateJavascript(((String) this.extra) + "('" + escaped + "')", new EvaluateResultCallback(4));
        }
    }
}
