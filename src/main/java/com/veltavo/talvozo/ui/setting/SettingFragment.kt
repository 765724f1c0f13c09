/*
 * Runs the settings screen: a list of notification switches and navigation rows, a version row
 * that compares the installed version with the config's Android version, and a hidden
 * developer-mode entry on the header. onViewCreated builds the title, list, version row and tap
 * counter, then shows the progress overlay and launches a sync coroutine that is handed this
 * fragment. Each switch row stores its state in PrefsHolder.prefs under a key that createItems
 * reads back, then raises the overlay and launches an update coroutine. The list index is the only
 * link between createItems and handleItemClicked, so the two must change together.
 */
package com.veltavo.talvozo.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import util.getVersionName
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ComparisonResult
import app.settings.sync.DeviceSetupSyncCoroutine
import app.settings.sync.DeviceUpdateCoroutine
import com.veltavo.talvozo.R
import com.veltavo.talvozo.databinding.FragmentSettingBinding
import com.veltavo.talvozo.ui.alarm.LiveAlarmActivity
import com.veltavo.talvozo.ui.dev.DevModeActivity
import com.veltavo.talvozo.util.LOG
import common.AppUpdateUtils
import com.veltavo.talvozo.data.model.ConfigVersionsModel
import dagger.hilt.android.AndroidEntryPoint
import util.isLandscape
import kotlinx.coroutines.launch
import media.util.DeviceIdProvider
import media.util.PrefsHolder
import ui.settings.SettingAdapter
import ui.settings.SettingItem

@AndroidEntryPoint
class SettingFragment : Hilt_SettingFragment() {

    /**
     * Null before onCreateView and after onDestroyView; binding below throws in those windows, so
     * showProgressBar and hideProgressBar go through _binding?. instead.
     */
    var _binding: FragmentSettingBinding? = null
    private val binding get() = _binding!!

    /**
     * Main-looper handler, so the reset runnable runs on the same thread as the header click
     * listener and the tap counter needs no locking.
     */
    private val devModeHandler = Handler(Looper.getMainLooper())
    private var devModeEntryRunnable: Runnable? = null
    private var versionContainerTapCount = 0

    var fetchedNotificationId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Goes through binding, so reading it outside the view's lifetime throws.
     */
    override val rootView: View
        get() = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()
        setupListView()
        // sharedViewModel.config is read once here, so the version row shows whatever config is
        // present when the view is created.
        setupVersion()
        setupDevMode()
        fetchNotificationSetting()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so after the user returns from system settings with notifications
        // still off, the popup shows again.
        showNotificationChannelPopup()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Same choice setupListView makes at creation: landscape shows the scrollbar and jumps to
        // the top, portrait hides it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.settingList.isVerticalScrollBarEnabled = true
            binding.settingList.scrollToPosition(0) // ✅ 가장 위로 강제 이동
        } else {
            binding.settingList.isVerticalScrollBarEnabled = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes any pending reset runnable before the binding is dropped, and zeroes the tap
        // count so a recreated view starts from zero.
        resetDevModeCounter()
        _binding = null
    }

    /**
     * Row order is the contract with handleItemClicked. Rows 0 to 2 pass true and a stored Boolean
     * that defaults to true, using the same keys handleItemClicked writes. Rows 3 to 5 pass false,
     * false.
     */
    fun createItems() = listOf(
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_global_title), "", true,
            PrefsHolder.prefs.getBoolean("pref_is_notification", true)
        ),  // 0. 전체 알림
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_event_title), ContextCompat.getString(requireContext(), R.string.setting_item_event_subtitle), true,
            PrefsHolder.prefs.getBoolean("pref_is_event_notification", true)
        ),  // 1. 이벤트 알림 설정
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_global_title), ContextCompat.getString(requireContext(), R.string.setting_item_global_subtitle), true,
            PrefsHolder.prefs.getBoolean("pref_is_service_notification", true)
        ),  // 2. 서비스 알림
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_live_alarm_title), "", false, false),  // 3. 라이브 알림 설정
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_notification_title), ContextCompat.getString(requireContext(), R.string.setting_item_notification_subtitle), false, false),  // 4. 알림 설정
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_other_title), "", false, false),  // 5. 기타 설정
    )

    private fun createTestItems() = listOf(
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_global_title), "", true, false),  // 0. 전체 알림
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_event_title), ContextCompat.getString(requireContext(), R.string.setting_item_event_subtitle), true, false),  // 1. 이벤트 알림 설정
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_global_title), ContextCompat.getString(requireContext(), R.string.setting_item_global_subtitle), true, false),  // 2. 서비스 알림
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_live_alarm_title), "", false, false),  // 3. 라이브 알림 설정
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_notification_title), ContextCompat.getString(requireContext(), R.string.setting_item_notification_subtitle), false, false),  // 4. 알림 설정
        SettingItem(ContextCompat.getString(requireContext(), R.string.setting_item_other_title), "", false, false),  // 5. 기타 설정
    )

    private fun fetchNotificationSetting() {
        showProgressBar()
        // The coroutine object is the launch block itself. Fragment.lifecycleScope is cancelled
        // when the fragment is destroyed, not when only its view is.
        lifecycleScope.launch(block = DeviceSetupSyncCoroutine(this))
    }

    /**
     * Rows 0 to 2 save the switch state and then sync it; rows 3 to 5 navigate; any other index is
     * ignored. Example: turning row 1 off stores pref_is_event_notification = false, then launches
     * DeviceUpdateCoroutine(this, 1).
     */
    private fun handleItemClicked(
        index: Int,
        switchChecked: Boolean,
    ) {
        LOG.debug(">> SettingFragment.handleItemClicked()")
        LOG.debug("++ index : $index, switchChecked : $switchChecked")

        if (index == 0) {  // 전체 알림
            val editor = PrefsHolder.prefs.edit()
            editor.putBoolean("pref_is_notification", switchChecked)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the value is already stored when the update coroutine starts.
            editor.apply()

            updateNotificationSetting(index)
        } else if (index == 1) {  // 이벤트 알림
            val editor = PrefsHolder.prefs.edit()
            editor.putBoolean("pref_is_event_notification", switchChecked)
            editor.apply()

            updateNotificationSetting(index)
        } else if (index == 2) {  // 서비스 알림
            val editor = PrefsHolder.prefs.edit()
            editor.putBoolean("pref_is_service_notification", switchChecked)
            editor.apply()

            updateNotificationSetting(index)
        } else if (index == 3) {  // 라이브 알림 설정
            val intent = Intent(requireContext(), LiveAlarmActivity::class.java)
            startActivity(intent)
        } else if (index == 4) {  // 채널 설정
            val context = requireContext()
            val packageName = context.packageName
            val channelId = "talvozo_notification_channel"
            // Asks system settings for the page of this one channel id under this app's package.
            val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
            context.startActivity(intent)
        } else if (index == 5) {  // 기타 설정
            // Falls back to an empty string when any link of the config chain is null, and in that
            // case row 5 does nothing.
            val customerService = sharedViewModel.config?.web?.front?.customerService ?: ""
            if (customerService.isNotEmpty()) {
                pushSubWebFragment(customerService)
            }
        }
    }

    fun hideProgressBar() {
        // Returns silently when the fragment is leaving or detached, or when _binding is already
        // null, so a late caller cannot crash here.
        if (isRemoving || isDetached) return

        _binding?.apply {
            // Hides both the overlay and the spinner that showProgressBar made visible.
            contentLayout?.visibility = View.GONE
            loadingBar?.visibility = View.GONE
        }
    }

    private fun resetDevModeCounter() {
        versionContainerTapCount = 0
        // Cancels the pending 3-second reset, so a later first tap always starts a fresh window.
        devModeEntryRunnable?.let { devModeHandler.removeCallbacks(it) }
        devModeEntryRunnable = null
    }

    /**
     * The first tap starts a 3000 ms timer, and a fifth tap before it fires opens DevModeActivity.
     * Example: taps at 0, 0.4, 0.8, 1.2 and 1.6 s open it at 1.6 s. Four taps followed by silence
     * are reset to 0 at 3 s.
     */
    private fun setupDevMode() {
        binding.headerLayout.setOnClickListener {
            versionContainerTapCount++
            if (versionContainerTapCount == 1) {
                startDevModeTimer()
            }
            if (versionContainerTapCount >= 5) {
                // Resets before opening the activity, which clears both the count and the timer.
                resetDevModeCounter()
                // 개발자 모드 액티비티 시작
                val intent = Intent(requireContext(), DevModeActivity::class.java)
                startActivity(intent)
            }
        }
    }

    private fun setupListView() {
        binding.settingList.apply {
            layoutManager = LinearLayoutManager(requireContext())

            val items = createItems()
            val adapter = SettingAdapter(items)
            // Passes the row index and the switch state straight into handleItemClicked.
            adapter.listener = { index: Int, on: Boolean -> handleItemClicked(index, on) }

            this.adapter = adapter

            // Applies the same orientation rule as onConfigurationChanged when the view is first
            // created.
            if (this@SettingFragment.resources.isLandscape()) {
                this.scrollToPosition(0)
                this.isVerticalScrollBarEnabled = true
            } else {
                this.isVerticalScrollBarEnabled = false
            }
        }
    }

    private fun setupTitle() {
        binding.titleBar.apply {
            title = ContextCompat.getString(requireContext(), R.string.setting_title)
            leftButtonClickListener = { popFragment() }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupVersion() {
        // 현재 버전
        val packageManager = requireContext().packageManager
        val packageName = requireContext().packageName
        val version = packageManager.getVersionName(packageName)
        // Shows the label followed by the installed version name. This text is set even when no
        // config is available.
        binding.subtitleText.text = "${ContextCompat.getString(requireContext(), R.string.setting_version_current)} $version"

        // 최신 버전
        val config = sharedViewModel.config
        // With no config or no versions, the title and the action button keep the state the layout
        // gives them.
        if (config != null) {
            val versions = config.versions
            if (versions != null) {
                val androidVersion = versions.android

                val result = DeviceIdProvider.compareVersions(
                    currentVersion = version,
                    targetVersion = androidVersion?.version,
                    strict = true
                )

                binding.apply {
                    // Only OrderedAscending shows the button and the update title; every other
                    // result hides the button and shows the latest-version title.
                    if (result == ComparisonResult.OrderedAscending) {
                        actionButton.visibility = View.VISIBLE
                        actionButton.setOnClickListener {
                            // versions.android?.store is read at click time and may be null when
                            // handed to openStore.
                            AppUpdateUtils.openStore(
                                this@SettingFragment,
                                versions.android?.store
                            )
                        }
                        titleText.text = ContextCompat.getString(requireContext(), R.string.setting_version_update_title)
                    } else {
                        actionButton.visibility = View.GONE
                        titleText.text = ContextCompat.getString(requireContext(), R.string.setting_version_latest_title)
                    }
                }
            }
        }
    }

    private fun showNotificationChannelPopup() {
        val context = requireContext()
        // Checks the app-wide notification switch, not a channel, and returns early when it is on,
        // so the popup appears only when it is off.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) return

        AppUpdateUtils.showPopup(
            owner = this,
            titleResId = R.string.push_channel_popup_title,
            message = getString(R.string.push_channel_popup_message),
            onConfirm = {
                val settingsContext = requireContext()
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, settingsContext.packageName)
                }
                settingsContext.startActivity(intent)
            }
        )
    }

    private fun showProgressBar() {
        // Uses the same guards as hideProgressBar. contentLayout and loadingBar are nullable, so
        // layouts without them are skipped.
        if (isRemoving || isDetached) return

        _binding?.apply {
            contentLayout?.apply {
                visibility = View.VISIBLE
                // 터치 이벤트가 하단으로 전달되는 것 방지
                setOnClickListener { }
            }
            loadingBar?.visibility = View.VISIBLE
        }
    }

    private fun startDevModeTimer() {
        // Only called when the count becomes 1, which happens only at start or after
        // resetDevModeCounter, so no earlier runnable is still pending when this one replaces it.
        devModeEntryRunnable = Runnable { resetDevModeCounter() }
        devModeHandler.postDelayed(devModeEntryRunnable!!, 3000)
    }

    private fun updateNotificationSetting(index: Int) {
        showProgressBar()
        // The index tells the update coroutine which of rows 0 to 2 changed.
        lifecycleScope.launch(block = DeviceUpdateCoroutine(this, index))
    }

    /**
     * Does the same as the click listener in setupVersion, but receives the versions model as an
     * argument instead of reading the config.
     */
    companion object {
        /** The version row's store button: opens the store page the config names for Android. */
        @JvmStatic
        fun onVersionStoreClicked(fragment: SettingFragment, versions: ConfigVersionsModel, view: View) =
            AppUpdateUtils.openStore(fragment, versions.android?.store)
    }
}
