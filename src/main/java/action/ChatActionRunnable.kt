package action

import com.veltavo.talvozo.webview.GolfWebView

/**
 * Posted to the web view a new screen covers; kind 0 closes its chat or comment panel.
 */
class ChatActionRunnable(private val webView: GolfWebView, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> webView.closeChatOrComment()
        }
    }
}
