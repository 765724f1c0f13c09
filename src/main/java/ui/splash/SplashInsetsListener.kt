/*
 * Waits for a SplashScreenView to be added to the activity's decor view and ignores other
 * children, leaving itself registered for them. On the first splash view it builds window insets
 * and has the splash's root view compute system window insets into them, with an unbounded rect.
 * It then removes itself as the decor view's hierarchy listener, so later additions are ignored.
 */
package ui.splash

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.window.SplashScreenView
import com.veltavo.talvozo.ui.main.MainActivity
import compat.WindowInsetsFactory

class SplashInsetsListener(
    val owner: SplashScreenHelper,
    val activity: MainActivity,
) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View?, child: View?) {
        if (child !is SplashScreenView) return
        val factory = WindowInsetsFactory.create()
        val insetsCompat = factory.build()
        val rect = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
        if (insetsCompat === child.rootView.computeSystemWindowInsets(insetsCompat, rect)) {
            // Checks whether the splash view consumed no system bar space; the result is not kept
            rect.isEmpty
        }
        val decor = activity.window.decorView as ViewGroup
        decor.setOnHierarchyChangeListener(null)
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
    }
}
