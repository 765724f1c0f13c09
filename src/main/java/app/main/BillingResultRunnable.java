/*
 * Builds a successful billing result as JSON from the purchase token, product type and purchase
 * data, with a true flag and code 0. It then calls the named JavaScript callback in the web view,
 * passing that JSON as a quoted string argument. Failures while building the result and failures
 * while evaluating the script are each caught and logged, so nothing propagates from run.
 */
package app.main;

import android.webkit.WebView;

import callbacks.EvaluateResultCallback;

import com.veltavo.talvozo.billing.GoogleBilling;
import com.veltavo.talvozo.util.LOG;
import com.veltavo.talvozo.webview.GolfWebView;

import org.json.JSONObject;

public final class BillingResultRunnable implements Runnable {

    public final String purchaseToken;
    public final String productType;
    public final String purchaseData;
    public final GolfWebView webView;
    public final String callback;


    public BillingResultRunnable(String purchaseToken, String productType, String purchaseData, GolfWebView webView, String callback) {
        this.purchaseToken = purchaseToken;
        this.productType = productType;
        this.purchaseData = purchaseData;
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            String children = GoogleBilling.Companion.makeJsonResult(true, 0, purchaseToken, productType, purchaseData);
            WebView webView = this.webView;
            // With no web view the result is dropped silently and the callback is never invoked.
            if (webView == null) {
                return;
            }

            // Pass the result to the page's callback as an escaped string literal.
            String format = this.callback + "(" + JSONObject.quote(children) + ")";
            // An inner catch lets a script evaluation error be logged without disturbing the outer
            // handler that covers JSON building.
            try {
                webView.evaluateJavascript(format, new EvaluateResultCallback(4));
            } catch (Exception exception) {
                LOG.instance.error(exception);
            }

        } catch (Exception exception) {
            LOG.instance.error(exception);
        }
    }
}
