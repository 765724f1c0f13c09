/*
 * Handles page loading and navigation events for a WebView. Page start and finish are forwarded to
 * webViewInterface, and finish also flags a GolfWebView as loaded. SSL certificate errors become a
 * yes/no question put to the host. Main-frame navigations may be claimed by UrlRouter before the
 * host decides. After release clears both interfaces, SSL errors are cancelled, and navigations
 * return false unless UrlRouter claims them.
 */
package com.veltavo.talvozo.webview

import app.analytics.UrlRouter
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.veltavo.talvozo.R
import com.veltavo.talvozo.util.LOG

class GolfWebViewClient : WebViewClient() {
    /**
     * Held only so release can clear it; no method here reads it.
     */
    var webScriptInterface: GolfWebScriptInterface? = null
    var webViewInterface: GolfWebInterface? = null

    /**
     * Only logs; the host is not notified of history changes.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        LOG.debug(">> GolfWebChromeClient.doUpdateVisitedHistory()")
        LOG.debug("++ url: $url")
        LOG.debug("++ isReload: $isReload")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LOG.debug(">> GolfWebChromeClient.onPageFinished()")
        LOG.debug("++ url: $url")
        (view as? GolfWebView)?.isFirstLoaded = true
        // isFirstLoaded is set to true on every finished load, not only the first, before the host
        // is told.
        webViewInterface?.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LOG.debug(">> GolfWebChromeClient.onPageStarted()")
        LOG.debug("++ url: $url")
        webViewInterface?.onPageStarted(view, url)
    }

    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        LOG.debug(">> GolfWebChromeClient.onReceivedSslError()")
        LOG.debug("++ error: ${error?.primaryError}")

        // The message is the localized text, then a newline, then the integer error code in
        // parentheses, for example "...\n(3)". With no context, only the newline and the code
        // remain.
        val message = (view?.context?.getString(R.string.ssl_error_invalid_certificate) ?: "") + "\n(${error?.primaryError})"
        val okText = view?.context?.getString(R.string.ssl_error_proceed) ?: ""

        // The user decides whether to proceed despite the certificate error
        val ui = webViewInterface ?: run { handler?.cancel(); return }
        // The SslErrorHandler must be answered with proceed or cancel; the load waits until the
        // host's reply runs onReceivedSslErrorResult. okText labels the positive button.
        ui.showConfirmation(
            message,
            okText
        ) { isOk ->
            onReceivedSslErrorResult(handler, isOk)
        }
    }

    /**
     * Unlike the chrome client's release, this also clears webScriptInterface.
     */
    fun release() {
        webViewInterface = null
        webScriptInterface = null
    }

    override fun shouldOverrideUrlLoading(
        webView: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        LOG.debug(">> GolfWebChromeClient.shouldOverrideUrlLoading()")
        LOG.debug("++ url: ${request?.url}")
        LOG.debug("++ isForMainFrame: ${request?.isForMainFrame}")
        LOG.debug("++ isRedirect: ${request?.isRedirect}")
        LOG.debug("++ hasGesture: ${request?.hasGesture()}")
        // Redirects return false, so WebView loads them itself, unless the view is a GolfWebView
        // whose isAdBannerRedirect is true. For any other view, null == false is false, so the
        // redirect falls through to the checks below.
        if (request?.isRedirect == true && (webView as? GolfWebView)?.isAdBannerRedirect == false) {
            return false
        }

        if (request?.isForMainFrame == true) {
            if (request.url.scheme == "intent" || request.url.fragment.isNullOrEmpty()) {
                (webView as? GolfWebView)?.let {
                    if (UrlRouter.shouldOverrideUrl(
                            request.url,
                            it,
                            12
                        )
                    ) {
                        return true
                    }
                } ?: return false
            }
        }
        // The host has the final say; with no host, false lets WebView load the URL.
        return webViewInterface?.shouldOverrideUrlLoading(webView, request) ?: false
    }

    companion object {
        /**
         * proceed continues the load despite the certificate error; cancel stops it.
         */
        private fun onReceivedSslErrorResult(handler: SslErrorHandler?, isOk: Boolean) {
            if (isOk) {
                handler?.proceed()
            } else {
                handler?.cancel()
            }
        }
    }

}
