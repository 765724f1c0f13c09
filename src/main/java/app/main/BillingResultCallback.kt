/*
 * Bridges billing events into UI work. Once the billing modules are ready, it starts a purchase on
 * the activity. Success or failure is then wrapped in a runnable that carries the callback id, web
 * view and return URL onto the UI thread.
 */
package app.main

import com.android.billingclient.api.BillingResult
import com.veltavo.talvozo.billing.GoogleBilling
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.util.LOG
import com.veltavo.talvozo.webview.GolfWebView
import app.golf.view.DeferredAction

class BillingResultCallback(
    private val activity: MainActivity,
    private val callbackId: String,
    private val webView: GolfWebView,
    private val returnUrl: String
) : GoogleBilling.BillingCallback {

    override fun onBillingModulesIsReady() {
        // The safe call means no purchase starts if the activity holds no billing instance at this
        // moment.
        activity.googleBilling?.purchase(activity)
    }

    override fun onSuccess(billingResult: BillingResult, purchaseToken: String, orderId: String) {
        LOG.info("mBillingCallback.onSuccess=$billingResult")
        LOG.info("mBillingCallback.purchaseToken=$purchaseToken")
        // runOnUiThread runs the runnable at once when already on the main thread and otherwise
        // posts it, so the web view is only touched from the UI thread.
        activity.runOnUiThread(
            BillingResultRunnable(callbackId, orderId, purchaseToken, webView, returnUrl)
        )
    }

    override fun onFailure(errorCode: Int) {
        LOG.info("mBillingCallback.onFailure=$errorCode")
        activity.runOnUiThread(
            DeferredAction(errorCode, webView, callbackId, returnUrl)
        )
    }
}
