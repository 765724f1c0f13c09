package app.golf.view

import com.veltavo.talvozo.ui.base.BaseWebFragment
import com.veltavo.talvozo.ui.main.splash.SplashFragment
import kotlin.jvm.internal.Ref
import m0.H_2
import m0.y_2

/**
 * One-argument function whose behaviour is selected by [type]: login result handling,
 * first-launch signalling, navigation options and navigator dispatch.
 */
class NavigationLambda(
    val parameter: Any?,
    val extra: Any?,
    val type: Int
) : (Any?) -> Any? {

    /**
     * type selects the behaviour. input, parameter and extra are cast per branch, so callers must
     * pass matching types.
     */
    override fun invoke(input: Any?): Any? {
        when (type) {
            0 -> {
                val isAuthenticated = input as Boolean
                return BaseWebFragment.onLoginResult(parameter as BaseWebFragment, extra as String, isAuthenticated)
            }
            1 -> {
                val launchReady = input as Boolean
                val splashFragment = extra as SplashFragment
                (parameter as Ref.BooleanRef).element = launchReady
                (splashFragment.firstLaunchDone as A3.m_2).F(Unit)
                return Unit
            }
            2 -> {
                val builder = input as y_2
                // Both fields of builder.a are zeroed on every call, before any early return.
                builder.a.a = 0
                builder.a.b = 0
                val destination = parameter as m0.t_2

                // Only for an m0.u_2 destination are builder.d and builder.e changed, and only
                // when no early return is taken.
                if (destination is m0.u_2) {
                    val sequence = x3.j_2.E(destination, m0.a_2(3))
                    val controller = extra as m0.m_2
                    for (value in sequence) {
                        // Leave the options untouched when the current destination's parent is in the hierarchy
                        if (value == controller.b.f()?.f) {
                            return Unit
                        }
                    }
                    builder.d = (x3.j_2.F(x3.j_2.E(controller.b.g(), m0.a_2(4))) as m0.t_2).e.b
                    builder.e = true
                }
                return Unit
            }
            else -> {
                val navBackStackEntry = input as m0.h
                // An entry without a destination yields null.
                val destination = navBackStackEntry.e ?: return null
                val arguments = navBackStackEntry.k.b()
                val navigationExtras = extra as m0.x_2
                val navigator = parameter as H_2

                val backStack = navigator.c(destination, arguments, navigationExtras)

                // A null from the navigator yields null. The same destination returns the entry
                // unchanged. Otherwise a new entry is built for the returned destination from the
                // entry's arguments.
                return if (backStack != null) {
                    if (backStack.equals(destination)) {
                        navBackStackEntry
                    } else {
                        navigator.b().b(backStack, backStack.a(navBackStackEntry.k.b()))
                    }
                } else {
                    null
                }
            }
        }
    }
}
