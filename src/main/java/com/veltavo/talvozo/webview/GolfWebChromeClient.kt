/*
 * Bridges WebView's browser-chrome callbacks to a GolfWebInterface host. JavaScript alert, confirm
 * and prompt dialogs, new windows, progress, fullscreen custom views and file choosers are all
 * forwarded to webViewInterface. For the dialogs, the companion helpers settle each JsResult from
 * the host's reply callback. A new window requested by a GolfWebView is either handed to UrlRouter
 * or opened in a fresh GolfWebView pushed inside a SubFragment. When webViewInterface is null,
 * dialogs are cancelled at once and other callbacks fall back to the base class or do nothing;
 * release clears it so later callbacks take that path.
 */
package com.veltavo.talvozo.webview

import app.analytics.UrlRouter
import sub.SubStyle
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.veltavo.talvozo.ui.main.sub.SubFragment
import com.veltavo.talvozo.util.LOG

class GolfWebChromeClient : WebChromeClient() {
    /**
     * Set by the owner but not read by any method of this class, and release leaves it in place.
     */
    var webScriptInterface: GolfWebScriptInterface? = null
    var webViewInterface: GolfWebInterface? = null

    /**
     * A new 10x10 bitmap is allocated on every call rather than cached.
     */
    override fun getDefaultVideoPoster(): Bitmap {
        // Small blank bitmap used as the video poster
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        LOG.debug(">> GolfWebChromeClient.onCloseWindow()")
        LOG.debug("++ url: ${window?.url}")
        webViewInterface?.onCloseWindow()
    }

    /**
     * Returning true means this client supplied the popup's WebView through resultMsg; returning
     * false tells WebView no window was made. A null view, or one that is not a GolfWebView,
     * reaches the final false.
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        view?.let {
            LOG.debug(">> GolfWebChromeClient.onCreateWindow()")
            LOG.debug("++ isDialog: $isDialog")
            LOG.debug("++ isUserGesture: $isUserGesture")
            LOG.debug("++ url: ${view.url}")

            val webView = view as? GolfWebView
            webView?.let { golfWebView ->
                val targetUrl: String = if (view is GolfWebView) {
                    // The target comes from hitTestResult.extra, the element last hit. If it is
                    // non-empty and UrlRouter.shouldOverrideUrl returns true for it, false is
                    // returned before any view is created, so resultMsg is never sent.
                    if (view.hitTestResult.extra?.isNotEmpty() == true &&
                        view.hitTestResult.extra?.let { extra ->
                            UrlRouter.shouldOverrideUrl(
                                Uri.parse(extra),
                                golfWebView,
                                4
                            )
                        } == true
                    ) {
                        return false
                    }
                    // With no hit-test extra, targetUrl is the empty string, and that is what
                    // bundleForComponent receives.
                    view.hitTestResult.extra ?: ""
                } else {
                    ""
                }

                // Open the new window in a sub fragment hosting its own web view
                val newView = GolfWebView(view.context)
                // The fragment owns newView and is pushed to the host before newView is bound to
                // the transport below.
                val subFragment = SubFragment(SubStyle.TITLE, newView)
                subFragment.arguments = SubFragment.bundleForComponent(targetUrl)
                webViewInterface?.pushNewWindowFragment(subFragment)

                // WebView loads the popup into whatever view is set on the WebViewTransport in
                // resultMsg once the message is sent. If obj is not a transport, the message is
                // still sent but carries no view.
                val webViewTransport = (resultMsg?.obj as? WebView.WebViewTransport)
                webViewTransport?.webView = newView
                resultMsg?.sendToTarget()
                return true
            }
        }
        return false
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        webViewInterface?.onHideCustomView()
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Every JS dialog must end with confirm or cancel, or the page's script stays blocked.
        // With no host, the result is cancelled immediately, and true is returned so WebView shows
        // no dialog of its own.
        val ui = webViewInterface ?: run { result?.cancel(); return true }
        ui.showAlert(message) { onJsAlertResult(result) }
        return true
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        val ui = webViewInterface ?: run { result?.cancel(); return true }
        // The host's boolean picks confirm or cancel, which the page sees as window.confirm
        // returning true or false.
        ui.showConfirmation(message) { isOk -> onJsConfirmResult(result, isOk) }
        return true
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        // An empty reply counts as cancel. For example, if the user clears the field and taps OK,
        // the page's prompt() gets null rather than an empty string.
        val ui = webViewInterface ?: run { result?.cancel(); return true }
        ui.showTextInput(
            message,
            defaultValue
        ) { text ->
            onJsPromptResult(result, text)
        }
        return true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        webViewInterface?.onProgressChanged(view, newProgress)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        webViewInterface?.onShowCustomView(view, callback)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // The host's answer is used when it exists; with no host, the base implementation decides,
        // which declines the chooser.
        return webViewInterface?.onShowFileChooser(
            webView,
            filePathCallback,
            fileChooserParams
        ) ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    /**
     * Only the host is cleared here; webScriptInterface keeps its value.
     */
    fun release() {
        webViewInterface = null
    }

    companion object {
        private fun onJsAlertResult(result: JsResult?) {
            result?.confirm()
        }

        private fun onJsConfirmResult(result: JsResult?, isOk: Boolean) {
            if (isOk) {
                result?.confirm()
            } else {
                result?.cancel()
            }
        }

        /**
         * Non-empty text confirms with that text; empty text cancels.
         */
        private fun onJsPromptResult(result: JsPromptResult?, text: String) {
            if (text.isNotEmpty()) {
                result?.confirm(text)
            } else {
                result?.cancel()
            }
        }
    }
}
