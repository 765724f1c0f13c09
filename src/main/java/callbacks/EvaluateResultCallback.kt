package callbacks

import android.webkit.ValueCallback

/**
 * The result callback of an evaluateJavascript call whose result nobody reads.
 */
class EvaluateResultCallback(private val kind: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
    }
}
