package app.golf.view

import com.veltavo.talvozo.ui.base.BaseFragment
import kotlin.jvm.internal.Lambda

/**
 * Supplies the host activity's ViewModel store, creation extras or factory, as selected by [type]
 */
class FragmentViewModelSupplier(val fragment: BaseFragment, val type: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        // 0 gives the store, 1 the extras, and any other value the factory. requireActivity throws
        // when the fragment is not attached to an activity.
        return when (type) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
