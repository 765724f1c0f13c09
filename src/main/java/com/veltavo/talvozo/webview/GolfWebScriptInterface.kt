/*
 * Lists the actions the page can trigger, each taking the page's raw arguments. The url and
 * returnUrl values are nullable, so an implementation must handle null.
 */
package com.veltavo.talvozo.webview

import android.net.Uri

/**
 * What the page's "inapp" bridge in GolfWebView asks of the screen that shows the web view.
 */
interface GolfWebScriptInterface {
    fun login(returnUrl: String?)

    fun logout(returnUrl: String?)

    fun moveHome()

    fun openBrowser(url: String?)

    fun openSubWeb(url: String?)

    fun openSubImmediately(url: String?)

    fun openMainWeb(url: String?, isLogin: Boolean)

    fun openNotification()

    fun openSetting()

    fun openLiveAlarmSetting()

    fun openChatOrComment()

    fun closeChatOrComment()

    fun closeWebView()

    fun playMedia(uri: Uri?)

    /**
     * MainActivity.requestInAppPurchase takes the same productId and callbackId, and passes
     * callbackId, with the web view, to BillingResultCallback.
     */
    fun requestInAppPurchase(productId: String, purchase: Boolean, callbackId: String)

    fun requestExactAlarmPermission()

    fun showDeviceNotificationAlert()

    fun showSharingPopup(message: String?, url: String?)

    fun selectHomeTab(url: String?)
}
