package app.golf.view

import com.veltavo.talvozo.ui.base.BaseActivity
import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's ViewModel factory, store or creation extras, as selected by [type]
 */
class ActivityViewModelSupplier(val activity: BaseActivity, val type: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        // 0 gives the factory, 1 the store, and any other value the creation extras. This order
        // differs from FragmentViewModelSupplier.
        return when (type) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
