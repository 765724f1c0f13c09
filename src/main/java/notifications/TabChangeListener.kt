package notifications

import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.veltavo.talvozo.ui.main.notification.NotificationFragment
import kotlinx.coroutines.launch
import ui.notification.LoadNotificationsJob

/**
 * A category tab of the inbox: marks the tab and lists the cached archives of the chosen category.
 */
class TabChangeListener(private val fragment: NotificationFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        fragment.updateSelectedState(tab, true)
        fragment.lifecycleScope.launch { LoadNotificationsJob(false, fragment).execute() }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        fragment.updateSelectedState(tab, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
