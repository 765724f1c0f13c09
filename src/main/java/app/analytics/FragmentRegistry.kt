package app.analytics

import com.veltavo.talvozo.ui.base.BaseFragment
import java.lang.ref.WeakReference

/**
 * The fragments alive in the process: each BaseFragment adds itself when created and leaves when destroyed, and
 * the Application tells them when the app goes to the foreground or background. Hold the list's lock to use it.
 */
object FragmentRegistry {
    val registry: MutableList<WeakReference<BaseFragment>> = ArrayList()

    // The Application's name for the same list
    val fragments: MutableList<WeakReference<BaseFragment>>
        get() = registry
}
