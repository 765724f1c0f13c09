package app.golf.view

import m0.H_2
import m0.y_2

/**
 * The androidx.navigation roles that R8 merged into NavigationLambda (navigation options and navigator dispatch),
 * moved here from NavigationLambda.kt with their type 2 and the rest; they reach obfuscated library internals and
 * the app does not use Navigation, so this file stays out of the build with the other library copies.
 */
class NavigationLambdaLibraryRoles(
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
