/*
 * Lets a FragmentActivity open a URL through UiSupport's browser helper.
 */
package browser

import androidx.fragment.app.FragmentActivity
import app.support.UiSupport

fun FragmentActivity.openUrlInBrowser(url: String?) = UiSupport.openUrlInBrowser(this, url)
