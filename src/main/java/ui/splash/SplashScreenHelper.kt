/*
 * Installs splash handling on MainActivity: it runs the inherited applyTheme step with a fresh
 * TypedValue, then sets SplashInsetsListener on the decor view, replacing any hierarchy listener
 * set there before.
 */
package ui.splash

import android.util.TypedValue
import android.view.ViewGroup
import com.veltavo.talvozo.ui.main.MainActivity

class SplashScreenHelper(activity: MainActivity) : AlarmResultCallback(activity) {
    val insetsListener = SplashInsetsListener(this, activity)

    override fun install() {
        val theme = activity.theme
        val typedValue = TypedValue()
        applyTheme(theme, typedValue)
        val decorView = activity.window.decorView as ViewGroup
        decorView.setOnHierarchyChangeListener(insetsListener)
    }
}
