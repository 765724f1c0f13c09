package app.golf.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import callbacks.EvaluateResultCallback
import com.veltavo.talvozo.ui.base.BaseWebFragment

/**
 * BroadcastReceiver for tracking menu indicator changes
 * This receiver listens for menu indicator change events and runs the configured script in the current WebView
 */
class MenuIndicatorReceiver(val fragment: BaseWebFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Null context or intent and every action other than the menu-indicator change are
        // ignored.
        if (context != null && intent != null) {
            if (intent.action == "com.veltavo.talvozo.ui.base.ACTION_MENU_INDICATOR_CHANGE") {
                val config = fragment.sharedViewModel.config
                val javascript = config?.javascript
                val indicatorJs = javascript?.menuIndicator

                // Nothing runs when the config has no menuIndicator script, the script is empty,
                // or no WebView is current. Its result goes to EvaluateResultCallback(3).
                if (indicatorJs != null && indicatorJs.isNotEmpty()) {
                    val view = fragment.currentWebView
                    view?.evaluateJavascript(indicatorJs, EvaluateResultCallback(3))
                }
            }
        }
    }
}
