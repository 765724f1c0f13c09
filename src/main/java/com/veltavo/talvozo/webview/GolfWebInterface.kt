/*
 * A callback contract whose page, navigation, custom-view and file-chooser signatures follow
 * WebViewClient and WebChromeClient. The JavaScript-style dialogs report their outcome through
 * Kotlin completion lambdas.
 */
package com.veltavo.talvozo.webview

import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.veltavo.talvozo.ui.main.sub.SubFragment

/**
 * What GolfWebViewClient and GolfWebChromeClient hand on to the screen that shows the web view.
 */
interface GolfWebInterface {
    fun onPageStarted(view: WebView?, url: String?)

    fun onPageFinished(view: WebView?, url: String?)

    fun onProgressChanged(view: WebView?, newProgress: Int)

    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean

    fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?)

    fun onHideCustomView()

    fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean

    fun onCloseWindow()

    fun pushNewWindowFragment(fragment: SubFragment)

    /**
     * Dialog methods return nothing; the answer comes back through completion: Unit for an alert,
     * Boolean for a confirmation, the entered String for text input.
     */
    fun showAlert(message: String?, completion: () -> Unit)

    fun showConfirmation(message: String?, completion: (Boolean) -> Unit)

    /**
     * This overload takes the positive button's label, while the two-argument form leaves the
     * label to the implementation.
     */
    fun showConfirmation(message: String?, positiveButtonText: String, completion: (Boolean) -> Unit)

    fun showTextInput(message: String?, defaultText: String?, completion: (String) -> Unit)
}
