/*
 * Reports the end of the splash animation to the fragment by completing animationDone; the start,
 * cancel and repeat events do nothing.
 */
package app.splash

import android.animation.Animator
import com.veltavo.talvozo.ui.main.splash.SplashFragment

class SplashAnimationListener(private val fragment: SplashFragment) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // Completing this releases SplashSequence, which awaits it first.
        this.fragment.animationDone.complete(Unit)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
