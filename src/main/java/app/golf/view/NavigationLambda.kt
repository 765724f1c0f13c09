package app.golf.view

import com.veltavo.talvozo.ui.base.BaseWebFragment
import com.veltavo.talvozo.ui.main.splash.SplashFragment
import kotlin.jvm.internal.Ref

/**
 * One-argument function whose behaviour is selected by [type]: login result handling,
 * first-launch signalling, navigation options and navigator dispatch.
 * (the navigation type 2 and the rest stand in NavigationLambdaLibraryRoles.kt)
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
                splashFragment.firstLaunchDone.complete(Unit)
                return Unit
            }
            else -> return Unit
        }
    }
}
