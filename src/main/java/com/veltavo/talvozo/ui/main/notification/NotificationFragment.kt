/*
 * Shows the notification inbox as a tabbed, sectioned list. onViewCreated builds one pill tab per
 * configured category, wires the list adapter and starts LoadNotificationsJob in the fragment's
 * lifecycleScope. buildNotificationItems turns loaded archives into rows: it filters them by the
 * selected tab's topics, sorts them newest first and splits them into a today section and an older
 * section, each made of a Section header followed by Content rows. updateNotificationUI gives
 * those rows to the adapter, or shows the empty-state layout when there are none. Row taps send
 * the landing URL to UrlRouter with parentWebView, and row deletions run DeleteNotificationJob.
 * Timestamps must be UTC ISO strings with milliseconds; any other form lands in the older section
 * and shows no time.
 */
package com.veltavo.talvozo.ui.main.notification

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.ConfigNotificationModel
import com.veltavo.talvozo.data.model.NotificationArchive
import com.veltavo.talvozo.data.model.NotificationCategoryModel
import com.veltavo.talvozo.data.model.NotificationMessage
import com.veltavo.talvozo.databinding.FragmentNotificationBinding
import com.veltavo.talvozo.ui.base.BaseFragment
import com.veltavo.talvozo.ui.setting.SettingFragment
import com.veltavo.talvozo.webview.GolfWebView
import com.google.android.material.tabs.TabLayout

import ui.notification.Content
import ui.notification.DeleteNotificationJob
import ui.notification.LoadNotificationsJob
import ui.notification.NotificationAdapter
import ui.notification.NotificationItem
import ui.notification.Section
import notifications.TabChangeListener

import app.analytics.UrlRouter

import titlebar.TitleStyle as ToolbarStyle

import common.AppUpdateUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.launch

import kr.co.raltalin.eventanalytics.EventAnalytics
import kr.co.raltalin.eventanalytics.model.MessageModel
import kr.co.raltalin.eventanalytics.model.ScreenModel

/**
 * Inbox screen fragment; notificationListAdapter is assigned only when the shared config holds at
 * least one notification category.
 */
class NotificationFragment : BaseFragment() {

    private var _binding: FragmentNotificationBinding? = null
    /**
     * Throws NullPointerException while _binding is null, so code that may run without a view
     * reads _binding directly instead, as the progress methods do.
     */
    val binding: FragmentNotificationBinding get() = _binding!!

    /**
     * Being lateinit, reading it before onViewCreated assigns it throws
     * UninitializedPropertyAccessException, and it is never assigned when the category check bails
     * out.
     */
    internal lateinit var notificationListAdapter: NotificationAdapter
    var cachedArchives: List<NotificationArchive>? = null
    /**
     * Passed unchanged to UrlRouter.shouldOverrideUrl when a row with a landing URL is tapped; it
     * stays null unless something outside this class assigns it.
     */
    var parentWebView: GolfWebView? = null

    private var isSampleData: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates with the container as parent but without attaching, so layout params come from
        // the container while the fragment manager adds the view itself; the binding wraps that
        // root.
        _binding = FragmentNotificationBinding.bind(inflater.inflate(R.layout.fragment_notification, container, false))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Broadcast the Menu Indicator Change broadcast
        sendMenuIndicatorBroadcast()
        
        // Setup Title Bar
        with (binding.title) {
            title = requireContext().getString(R.string.notip_title)
            style = ToolbarStyle.SETTING
            leftButtonClickListener = { popFragment() }
            rightButtonClickListener = { pushFragment(SettingFragment(), "setting") }
        }

        // Inject custom tabs based on config
        val config = sharedViewModel.config
        // Null when the config, its notification block or the category list is missing.
        val categories = config?.notification?.categories
        if (categories.isNullOrEmpty()) {
            // On null or empty categories a notice is shown whose callback pops the fragment, and
            // the early return skips tab, adapter and load setup entirely.
            AppUpdateUtils.showNotice(this@NotificationFragment, R.string.notion_error) { popFragment() }
            return
        }
        val tabNames = categories.map { it.name }
        // Tab order equals category order, which buildNotificationItems relies on when it maps
        // selectedTabPosition back to a category; only index 0 is both selected in the TabLayout
        // and drawn selected in its pill, so both states start in agreement.
        tabNames.forEachIndexed { idx, name ->
            binding.tabLayout.apply {
                addTab(newTab().apply {
                    customView = createPillTab(name, idx == 0)
                }, idx == 0)
            }
        }

        // Listen for tab selection
        binding.tabLayout.addOnTabSelectedListener(TabChangeListener(this@NotificationFragment))

        // RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // The first lambda handles row taps and the second handles deletions; a tap acts only when
        // landingUrl is non-empty, logging the item's id, title and topic before routing the
        // parsed URI, so tapping a row without a URL does nothing.
        notificationListAdapter = NotificationAdapter(
            { item ->
                // Route launches
                val landingUrl = item.landingUrl
                if (!landingUrl.isNullOrEmpty()) {
                    EventAnalytics.logPushSelection2(MessageModel(item.id, item.title, item.topic))
                    UrlRouter.shouldOverrideUrl(Uri.parse(landingUrl), parentWebView)
                }
            },
            { notificationId -> deleteNotification(notificationId) })
        binding.recyclerView.adapter = notificationListAdapter

        // Load notification messages
        fetchNotifications(true)

        // Screen-view analytics event, sent once per view creation; it follows the load launch,
        // but the load runs asynchronously and may not have finished yet.
        EventAnalytics.logScreenName2(ScreenModel("알림함"))
    }

    /**
     * Inflated without a parent, which the lint suppression covers; the root therefore gets no
     * layout params generated from its XML layout_ attributes.
     */
    @SuppressLint("InflateParams")
    private fun createPillTab(text: String?, selected: Boolean): View {
        return layoutInflater.inflate(R.layout.item_notip_tab, null).apply {
            // The selected flag sets the tabText view's selected state, the same state
            // updateSelectedState toggles later.
            findViewById<TextView>(R.id.tabText)
                .apply {
                    this.text = text
                    isSelected = selected
                }
        }
    }

    /**
     * Tabs that are null, lack a custom view or lack a tabText view are skipped by the ?. chain
     * without error.
     */
    fun updateSelectedState(tab: TabLayout.Tab?, isSelected: Boolean){
        tab?.customView
            ?.findViewById<TextView>(R.id.tabText)
            ?.isSelected = isSelected
    }

    private fun fetchNotifications(forceRefresh: Boolean = false) {
        // lifecycleScope cancels the job's coroutine when the fragment's lifecycle is destroyed;
        // forceRefresh is passed through unchanged, and onViewCreated passes true.
        lifecycleScope.launch { LoadNotificationsJob(forceRefresh, this@NotificationFragment).execute() }
    }

    fun showProgressBar() {
        // Does nothing while the fragment is being removed or is detached, and reading _binding
        // rather than binding turns a missing view into a no-op instead of a crash.
        if (isRemoving || isDetached) return
        _binding?.let { fragmentBinding ->
            fragmentBinding.relativeLayout?.visibility = View.VISIBLE
            fragmentBinding.relativeLayout?.setOnClickListener {
                // Consume the click event to prevent it from passing through
            }
        }
        // The spinner is shown separately from the overlay; hideProgressBar hides both together.
        _binding?.progressBar?.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        // Same guards as showProgressBar; GONE also takes both views out of layout.
        if (isRemoving || isDetached) return
        _binding?.relativeLayout?.visibility = View.GONE
        _binding?.progressBar?.visibility = View.GONE
    }

    private fun sendMenuIndicatorBroadcast() {
        try {
            // setPackage limits delivery to receivers in this app's own package; with a null
            // context the package is null and the send is skipped, and any exception from sending
            // is dropped.
            Intent("com.veltavo.talvozo.ui.base.ACTION_MENU_INDICATOR_CHANGE").let { intent ->
                intent.action = "com.veltavo.talvozo.ui.base.ACTION_MENU_INDICATOR_CHANGE"
                intent.setPackage(context?.packageName)
                context?.sendBroadcast(intent)
            }
        } catch (e: Exception) {
            // Ignored
        }
    }

    // ========================================================================
    // NOTIFICATION DATA CONVERSION
    // ========================================================================

    internal fun buildNotificationItems(
        list: List<NotificationArchive>, 
        config: ConfigNotificationModel?
    ): List<NotificationItem> {
        // selectedTabPosition is -1 when no tab is selected; getOrNull then yields null, as it
        // does for any position past the last category, and the full list is kept.
        val selectedPosition = binding.tabLayout.selectedTabPosition
        val category = config?.categories?.getOrNull(selectedPosition)
        // Filtering applies only when the category has a topics list that lacks "all"; a null
        // category, null topics or an "all" entry keeps every archive. Example: topics
        // ["notice","event"] keeps notice and event archives and drops a "player" one, along with
        // any archive whose message or topic is null. sentAt strings are compared as text, which
        // follows time order for the fixed-width ISO form, and a null sentAt sorts last.
        val filteredArchive = (if (category?.topics?.contains("all") == false) {
            list.filter { it.message?.topic?.let(category.topics::contains) ?: false }
        } else {
            list
        }).sortedByDescending { it.sentAt }   // Sort by newest first (descending order)
    
        // Separate messages into today and older categories
        val todayMessages = ArrayList<NotificationArchive>()
        val olderMessages = ArrayList<NotificationArchive>()
        // Computed once, so every archive in one build is compared against the same local
        // midnight.
        val todayStart = getTodayStart()

        // Each section keeps the newest-first order because the filtered list is already sorted.
        filteredArchive.forEach { archive ->
            if (isToday(archive.sentAt, todayStart))
                todayMessages.add(archive)
            else
                olderMessages.add(archive)
        }

        // Build final list with separators
        val result = ArrayList<NotificationItem>()

        // Add today's messages category if there are any
        if (todayMessages.isNotEmpty()) {
            // Add today section header using localized resource
            result.add(Section(getString(R.string.filter_today), false))
            // Add today's messages
            for (archive in todayMessages)
                // Content rows take the selected tab's category rather than one derived from the
                // archive, so every row in one build carries the same category name.
                convertToContentItem(
                    archive,
                    category,
                    config,
                    isToday = true)
                    .let { result.add(it) }
        }

        // Add older messages category if there are any
        if (olderMessages.isNotEmpty()) {
            // Add older category with margin if today's category exists using localized resource
            result.add(Section(getString(R.string.filter_older), todayMessages.isNotEmpty()))
            // Add older messages
            for (archive in olderMessages)
                // Passing isToday false makes these rows show absolute timestamps, while today
                // rows get relative ones.
                convertToContentItem(
                    archive,
                    category,
                    config,
                    isToday = false) // Older
                    .let { result.add(it) }
        }
        // Shape: an optional today Section with its rows, then an optional older Section with its
        // rows; when nothing passes the filter the list is empty, and updateNotificationUI shows
        // that as the empty state.
        return result
    }

    /**
     * Maps one archive to a Content row using the archive, its embedded message and the
     * notification config.
     */
    private fun convertToContentItem(
        archive: NotificationArchive,
        category: NotificationCategoryModel?,
        config: ConfigNotificationModel?,
        isToday: Boolean
    ): Content {
        val message = archive.message
        // A missing message or topic gives an empty topic key, which matches an icon only if
        // topicIcons has an entry with an empty name.
        val topicKey = message?.topic.orEmpty()
        val categoryName = category?.name.orEmpty()
        // Takes the first topicIcons entry whose name equals the topic exactly; null when the
        // config, topicIcons or a matching entry is missing.
        val iconUrl = config?.topicIcons?.firstOrNull { it.name == topicKey }?.icon
        // id is preferred with _id as fallback; when both are null the row id becomes an empty
        // string.
        val messageId = archive.id ?: archive._id
        // isToday comes from the caller's section, so relative text is produced only for rows in
        // the today section.
        val formattedTime = formatNotificationTime(archive.sentAt, isToday)
        // The row title is filled from the message body when present, falling back to the message
        // title and then to empty; deletable defaults to false when the archive leaves it null.
        return Content(
            id = messageId.orEmpty(),
            topic = topicKey,
            category = categoryName,
            iconUrl = iconUrl,  // Include icon URL
            today = isToday,
            time = formattedTime,
            title = message?.body ?: message?.title.orEmpty(),
            thumbImageUrl = message?.image,
            landingUrl = message?.url,
            deletable = archive.deletable ?: false
        )
    }

    internal fun updateNotificationUI(list: List<NotificationItem>) {
        if (list.isEmpty()) {
            // For an empty list, INVISIBLE hides the list but keeps its layout space, the
            // empty-state contentLayout is shown, and the adapter is cleared.
            binding.recyclerView.visibility = View.INVISIBLE
            binding.contentLayout.visibility = View.VISIBLE
            notificationListAdapter.submitList(null)
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
            // When rows are already shown, clear them first and submit the new list once the clear is committed
            val cur = notificationListAdapter.currentList
            if (cur.isNotEmpty()) {
                // The new list is then diffed against an empty list, so every row is inserted and
                // bound from scratch rather than matched against the previous rows.
                notificationListAdapter.submitList(null) {
                    // toList gives the adapter its own list instance, so later changes to the
                    // caller's list cannot alter what the adapter holds.
                    notificationListAdapter.submitList(list.toList())
                }
            } else {
                notificationListAdapter.submitList(list.toList())
            }
        }
    }

    companion object {
        /** The body of a posted list update (DispatchRunnable TYPE_FRAGMENT_NOTIFICATION_LIST). */
        @JvmStatic
        internal fun applyNotificationList(fragment: NotificationFragment, list: List<NotificationItem>) = fragment.updateNotificationUI(list)
    }

    /**
     * Returns local midnight in the device's default time zone as epoch milliseconds; a fresh
     * Calendar on each call lets the day boundary follow the current date.
     */
    private fun getTodayStart(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    private fun isToday(dateString: String?, todayStart: Long): Boolean {
        if (dateString == null) return false
        
        return try {
            // Parse ISO date string (e.g., "2024-01-15T10:30:00.000Z")
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            // The quoted 'Z' is matched as plain text, not as an offset, so this UTC zone is what
            // makes the value parse as UTC. Example: on a UTC+9 device, 16:00:00.000Z on the
            // previous calendar date is 01:00 local today and counts as today. Values without
            // milliseconds or with a numeric offset fail to parse and count as not today, while
            // timestamps later than now count as today.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val date = dateFormat.parse(dateString)
            date != null && date.time >= todayStart
        } catch (e: Exception) {
            // If parsing fails, assume it's not today
            false
        }
    }

    /**
     * Returns an empty string for null or unparsable input, so such rows show no time.
     */
    private fun formatNotificationTime(dateString: String?, isToday: Boolean): String {
        if (dateString == null) return ""
        
        return try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val date = dateFormat.parse(dateString) ?: return ""
            
            if (isToday) {
                // Dynamic text for today's notifications
                val now = System.currentTimeMillis()
                // Integer division truncates. Example: 90 minutes ago gives diffMinutes 90 and
                // diffHours 1, so the hour branch shows 1; 59 seconds ago gives 0 minutes and the
                // fixed label. A sentAt later than now gives a negative difference and also takes
                // the first branch.
                val diffMillis = now - date.time
                val diffMinutes = diffMillis / (60 * 1000)
                val diffHours = diffMillis / (60 * 60 * 1000)
                val diffDays = diffMillis / (24 * 60 * 60 * 1000)
                
                when {
                    // Checked in order: a fixed label under one minute, then the minute count with
                    // its suffix, then the hour count with its suffix.
                    diffMinutes < 1 -> "방금 전"
                    diffMinutes < 60 -> "${diffMinutes}분 전"
                    diffHours < 24 -> "${diffHours}시간 전"
                    else -> formatAbsoluteDate(date)
                }
            } else {
                // Absolute date for older notifications
                formatAbsoluteDate(date)
            }
        } catch (e: Exception) {
            ""
        }
    }

    private fun formatAbsoluteDate(date: Date): String {
        // Uses the device's default time zone with two spaces between date and time; for example,
        // 10:30Z on a UTC+9 device gives 2024/01/15  19:30.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd  HH:mm", Locale.getDefault())
        return dateFormat.format(date)
    }

    private fun deleteNotification(messageId: String) {
        // Called through the adapter's delete callback; like the load, the job runs in
        // lifecycleScope.
        lifecycleScope.launch { DeleteNotificationJob(this@NotificationFragment, messageId).execute() }
    }

    // ========================================================================
    // SAMPLE DATA
    // ========================================================================

    private fun sampleNotificationArchive(): List<NotificationArchive> {
        // Captured once, so every sample timestamp is relative to the same instant.
        val now = System.currentTimeMillis()
        // Uses the same pattern and UTC zone as the parser, so generated strings parse back in
        // isToday and formatNotificationTime.
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        // The Long factor makes the final multiplication Long; for example, 30 gives now minus
        // 1,800,000 ms.
        fun createTimestamp(minutesAgo: Int): String = fmt.format(Date(now - minutesAgo * 60 * 1000L))

        // Given number of days before now, at the given local time (15:03 by default)
        fun createDayTimestamp(daysAgo: Int, hour: Int = 15, minute: Int = 3): String {
            // Steps back daysAgo calendar days in local time and pins the clock to hour:minute;
            // formatting in UTC shifts the text, so 15:03 local on a UTC+9 device is written as
            // 06:03Z. Every call passes daysAgo of at least 1, so these entries fall before
            // today's midnight and land in the older section.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = now
            calendar.add(Calendar.DATE, -daysAgo)
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return fmt.format(calendar.time)
        }

        // Eight topics with five archives each, and only notice_001 is not deletable. Minute-based
        // entries count as today only when they fall after local midnight: createTimestamp(200),
        // for example, lands in the older section when the screen is opened before 03:20 local
        // time.
        return listOf(
            // ===== NOTICE Topic (5개) =====
            NotificationArchive(id="notice_001", _id="notice_001", messageId="msg_notice_001", createdAt=createTimestamp(30), sentAt=createTimestamp(30), updatedAt=createTimestamp(30), deletable=false,
                message=NotificationMessage(id="msg_notice_001", _id="msg_notice_001", topic="notice", title="중요 공지사항", body="Example 앱 서비스 점검 안내 - 오늘 밤 12시부터 2시간 예정",
                    url="https://web.example/m/notice", image=null, createdAt=createTimestamp(30), updatedAt=createTimestamp(30))),
            NotificationArchive(id="notice_002", _id="notice_002", messageId="msg_notice_002", createdAt=createTimestamp(120), sentAt=createTimestamp(120), updatedAt=createTimestamp(120), deletable=true,
                message=NotificationMessage(id="msg_notice_002", _id="msg_notice_002", topic="notice", title="앱 업데이트 안내", body="새로운 기능이 추가된 v2.0 업데이트가 출시되었습니다",
                    url="https://web.example/m/notice", image=null, createdAt=createTimestamp(120), updatedAt=createTimestamp(120))),
            NotificationArchive(id="notice_003", _id="notice_003", messageId="msg_notice_003", createdAt=createDayTimestamp(2), sentAt=createDayTimestamp(2), updatedAt=createDayTimestamp(2), deletable=true,
                message=NotificationMessage(id="msg_notice_003", _id="msg_notice_003", topic="notice", title="개인정보 처리방침 변경", body="개인정보 처리방침이 2024년 1월 1일부로 변경됩니다",
                    url="https://web.example/m/policy", image=null, createdAt=createDayTimestamp(2), updatedAt=createDayTimestamp(2))),
            NotificationArchive(id="notice_004", _id="notice_004", messageId="msg_notice_004", createdAt=createDayTimestamp(5), sentAt=createDayTimestamp(5), updatedAt=createDayTimestamp(5), deletable=true,
                message=NotificationMessage(id="msg_notice_004", _id="msg_notice_004", topic="notice", title="서비스 개선 안내", body="더 나은 서비스를 위해 사용자 의견을 반영했습니다",
                    url="https://web.example/m/notice", image=null, createdAt=createDayTimestamp(5), updatedAt=createDayTimestamp(5))),
            NotificationArchive(id="notice_005", _id="notice_005", messageId="msg_notice_005", createdAt=createDayTimestamp(8), sentAt=createDayTimestamp(8), updatedAt=createDayTimestamp(8), deletable=true,
                message=NotificationMessage(id="msg_notice_005", _id="msg_notice_005", topic="notice", title="설 연휴 고객센터 운영 안내", body="설 연휴 기간 고객센터 운영 시간을 확인하세요",
                    url="https://web.example/m/cs", image=null, createdAt=createDayTimestamp(8), updatedAt=createDayTimestamp(8))),

            // ===== EVENT Topic (5개) =====
            NotificationArchive(id="event_001", _id="event_001", messageId="msg_event_001", createdAt=createTimestamp(180), sentAt=createTimestamp(180), updatedAt=createTimestamp(180), deletable=true,
                message=NotificationMessage(id="msg_event_001", _id="msg_event_001", topic="event", title="특별 이벤트 진행 중!", body="KLPGA 투어 프로와 함께하는 골프 레슨 이벤트에 참여하세요",
                    url="https://web.example/m/event", image="https://static.example/app/test-only/NotificationSample.jpg", createdAt=createTimestamp(180), updatedAt=createTimestamp(180))),
            NotificationArchive(id="event_002", _id="event_002", messageId="msg_event_002", createdAt=createDayTimestamp(1), sentAt=createDayTimestamp(1), updatedAt=createDayTimestamp(1), deletable=true,
                message=NotificationMessage(id="msg_event_002", _id="msg_event_002", topic="event", title="출석 이벤트", body="매일 접속하고 푸짐한 선물을 받아가세요!",
                    url="https://web.example/m/event", image="https://static.example/app/test-only/NotificationSample.jpg", createdAt=createDayTimestamp(1), updatedAt=createDayTimestamp(1))),
            NotificationArchive(id="event_003", _id="event_003", messageId="msg_event_003", createdAt=createDayTimestamp(3), sentAt=createDayTimestamp(3), updatedAt=createDayTimestamp(3), deletable=true,
                message=NotificationMessage(id="msg_event_003", _id="msg_event_003", topic="event", title="친구 초대 이벤트", body="친구를 초대하고 함께 경품을 받으세요",
                    url="https://web.example/m/event", image=null, createdAt=createDayTimestamp(3), updatedAt=createDayTimestamp(3))),
            NotificationArchive(id="event_004", _id="event_004", messageId="msg_event_004", createdAt=createDayTimestamp(6), sentAt=createDayTimestamp(6), updatedAt=createDayTimestamp(6), deletable=true,
                message=NotificationMessage(id="msg_event_004", _id="msg_event_004", topic="event", title="설문조사 이벤트", body="간단한 설문조사 참여하고 스타벅스 기프티콘 받으세요",
                    url="https://web.example/m/survey", image=null, createdAt=createDayTimestamp(6), updatedAt=createDayTimestamp(6))),
            NotificationArchive(id="event_005", _id="event_005", messageId="msg_event_005", createdAt=createDayTimestamp(10), sentAt=createDayTimestamp(10), updatedAt=createDayTimestamp(10), deletable=true,
                message=NotificationMessage(id="msg_event_005", _id="msg_event_005", topic="event", title="신규 가입 이벤트", body="지금 가입하고 프리미엄 혜택을 누리세요",
                    url="https://web.example/m/signup", image=null, createdAt=createDayTimestamp(10), updatedAt=createDayTimestamp(10))),

            // ===== PLAYER Topic (5개) =====
            NotificationArchive(id="player_001", _id="player_001", messageId="msg_player_001", createdAt=createTimestamp(45), sentAt=createTimestamp(45), updatedAt=createTimestamp(45), deletable=true,
                message=NotificationMessage(id="msg_player_001", _id="msg_player_001", topic="player", title="박민지 선수 새 글 등록", body="KLPGA 투어 우승 소감 및 다음 대회 각오를 전합니다!",
                    url="https://web.example/player/1", image=null, createdAt=createTimestamp(45), updatedAt=createTimestamp(45))),
            NotificationArchive(id="player_002", _id="player_002", messageId="msg_player_002", createdAt=createTimestamp(150), sentAt=createTimestamp(150), updatedAt=createTimestamp(150), deletable=true,
                message=NotificationMessage(id="msg_player_002", _id="msg_player_002", topic="player", title="김효주 선수 연습 영상", body="프로의 스윙 연습 루틴을 공개합니다",
                    url="https://web.example/player/2", image="https://static.example/app/test-only/NotificationSample.jpg", createdAt=createTimestamp(150), updatedAt=createTimestamp(150))),
            NotificationArchive(id="player_003", _id="player_003", messageId="msg_player_003", createdAt=createDayTimestamp(2), sentAt=createDayTimestamp(2), updatedAt=createDayTimestamp(2), deletable=true,
                message=NotificationMessage(id="msg_player_003", _id="msg_player_003", topic="player", title="고진영 선수 인터뷰", body="LPGA 투어 도전기와 앞으로의 목표",
                    url="https://web.example/player/3", image=null, createdAt=createDayTimestamp(2), updatedAt=createDayTimestamp(2))),
            NotificationArchive(id="player_004", _id="player_004", messageId="msg_player_004", createdAt=createDayTimestamp(4), sentAt=createDayTimestamp(4), updatedAt=createDayTimestamp(4), deletable=true,
                message=NotificationMessage(id="msg_player_004", _id="msg_player_004", topic="player", title="이정은 선수 Q&A", body="팬 여러분의 질문에 답변해드립니다",
                    url="https://web.example/player/4", image=null, createdAt=createDayTimestamp(4), updatedAt=createDayTimestamp(4))),
            NotificationArchive(id="player_005", _id="player_005", messageId="msg_player_005", createdAt=createDayTimestamp(7), sentAt=createDayTimestamp(7), updatedAt=createDayTimestamp(7), deletable=true,
                message=NotificationMessage(id="msg_player_005", _id="msg_player_005", topic="player", title="장하나 선수 라이브 방송", body="오늘 저녁 8시 팬미팅 생방송!",
                    url="https://web.example/live/player5", image=null, createdAt=createDayTimestamp(7), updatedAt=createDayTimestamp(7))),

            // ===== VIDEO Topic (5개) =====
            NotificationArchive(id="video_001", _id="video_001", messageId="msg_video_001", createdAt=createTimestamp(90), sentAt=createTimestamp(90), updatedAt=createTimestamp(90), deletable=true,
                message=NotificationMessage(id="msg_video_001", _id="msg_video_001", topic="video", title="놓치신 경기 다시보기", body="KLPGA 챔피언십 최종라운드 하이라이트 - 극적인 역전승!",
                    url="https://web.example/vod/1", image="https://static.example/app/test-only/NotificationSample.jpg", createdAt=createTimestamp(90), updatedAt=createTimestamp(90))),
            NotificationArchive(id="video_002", _id="video_002", messageId="msg_video_002", createdAt=createDayTimestamp(1), sentAt=createDayTimestamp(1), updatedAt=createDayTimestamp(1), deletable=true,
                message=NotificationMessage(id="msg_video_002", _id="msg_video_002", topic="video", title="명승부 다시보기", body="2023 US오픈 최종 라운드 완전 정복",
                    url="https://web.example/vod/2", image="https://static.example/app/test-only/NotificationSample2.jpg", createdAt=createDayTimestamp(1), updatedAt=createDayTimestamp(1))),
            NotificationArchive(id="video_003", _id="video_003", messageId="msg_video_003", createdAt=createDayTimestamp(3), sentAt=createDayTimestamp(3), updatedAt=createDayTimestamp(3), deletable=true,
                message=NotificationMessage(id="msg_video_003", _id="msg_video_003", topic="video", title="프로 레슨 영상", body="드라이버 비거리 늘리는 5가지 팁",
                    url="https://web.example/vod/3", image=null, createdAt=createDayTimestamp(3), updatedAt=createDayTimestamp(3))),
            NotificationArchive(id="video_004", _id="video_004", messageId="msg_video_004", createdAt=createDayTimestamp(5), sentAt=createDayTimestamp(5), updatedAt=createDayTimestamp(5), deletable=true,
                message=NotificationMessage(id="msg_video_004", _id="msg_video_004", topic="video", title="골프 장비 리뷰", body="2024년 신제품 드라이버 비교 분석",
                    url="https://web.example/vod/4", image=null, createdAt=createDayTimestamp(5), updatedAt=createDayTimestamp(5))),
            NotificationArchive(id="video_005", _id="video_005", messageId="msg_video_005", createdAt=createDayTimestamp(9), sentAt=createDayTimestamp(9), updatedAt=createDayTimestamp(9), deletable=true,
                message=NotificationMessage(id="msg_video_005", _id="msg_video_005", topic="video", title="골프장 코스 공략", body="제주 핀크스 CC 완벽 공략법",
                    url="https://web.example/vod/5", image=null, createdAt=createDayTimestamp(9), updatedAt=createDayTimestamp(9))),

            // ===== UCC Topic (5개) =====
            NotificationArchive(id="ucc_001", _id="ucc_001", messageId="msg_ucc_001", createdAt=createTimestamp(60), sentAt=createTimestamp(60), updatedAt=createTimestamp(60), deletable=true,
                message=NotificationMessage(id="msg_ucc_001", _id="msg_ucc_001", topic="ucc", title="인기 UCC 영상", body="주말 골프 라운딩 브이로그 - 구독자님들의 멋진 샷 모음",
                    url="https://web.example/cam2/1", image="https://static.example/app/test-only/NotificationSample.jpg", createdAt=createTimestamp(60), updatedAt=createTimestamp(60))),
            NotificationArchive(id="ucc_002", _id="ucc_002", messageId="msg_ucc_002", createdAt=createTimestamp(200), sentAt=createTimestamp(200), updatedAt=createTimestamp(200), deletable=true,
                message=NotificationMessage(id="msg_ucc_002", _id="msg_ucc_002", topic="ucc", title="골프 챌린지", body="100야드 니어리스트 챌린지 참여 영상",
                    url="https://web.example/cam2/2", image=null, createdAt=createTimestamp(200), updatedAt=createTimestamp(200))),
            NotificationArchive(id="ucc_003", _id="ucc_003", messageId="msg_ucc_003", createdAt=createDayTimestamp(2), sentAt=createDayTimestamp(2), updatedAt=createDayTimestamp(2), deletable=true,
                message=NotificationMessage(id="msg_ucc_003", _id="msg_ucc_003", topic="ucc", title="초보 골퍼 일기", body="골린이의 첫 필드 도전기",
                    url="https://web.example/cam2/3", image=null, createdAt=createDayTimestamp(2), updatedAt=createDayTimestamp(2))),
            NotificationArchive(id="ucc_004", _id="ucc_004", messageId="msg_ucc_004", createdAt=createDayTimestamp(4), sentAt=createDayTimestamp(4), updatedAt=createDayTimestamp(4), deletable=true,
                message=NotificationMessage(id="msg_ucc_004", _id="msg_ucc_004", topic="ucc", title="골프 꿀팁", body="실전에서 바로 써먹는 퍼팅 꿀팁 3가지",
                    url="https://web.example/cam2/4", image=null, createdAt=createDayTimestamp(4), updatedAt=createDayTimestamp(4))),
            NotificationArchive(id="ucc_005", _id="ucc_005", messageId="msg_ucc_005", createdAt=createDayTimestamp(6), sentAt=createDayTimestamp(6), updatedAt=createDayTimestamp(6), deletable=true,
                message=NotificationMessage(id="msg_ucc_005", _id="msg_ucc_005", topic="ucc", title="골프 여행 브이로그", body="태국 골프 여행 3박 4일 완전 정복",
                    url="https://web.example/cam2/5", image=null, createdAt=createDayTimestamp(6), updatedAt=createDayTimestamp(6))),

            // ===== GOLF NEWS Topic (5개) =====
            NotificationArchive(id="golf_001", _id="golf_001", messageId="msg_golf_001", createdAt=createTimestamp(75), sentAt=createTimestamp(75), updatedAt=createTimestamp(75), deletable=true,
                message=NotificationMessage(id="msg_golf_001", _id="msg_golf_001", topic="golf", title="오늘의 골프 뉴스", body="2024 KLPGA 시즌 최종 순위 발표! 올해의 선수는?",
                    url="https://web.example/news/1", image="https://static.example/app/test-only/NotificationSample2.jpg", createdAt=createTimestamp(75), updatedAt=createTimestamp(75))),
            NotificationArchive(id="golf_002", _id="golf_002", messageId="msg_golf_002", createdAt=createDayTimestamp(1), sentAt=createDayTimestamp(1), updatedAt=createDayTimestamp(1), deletable=true,
                message=NotificationMessage(id="msg_golf_002", _id="msg_golf_002", topic="golf", title="PGA 투어 속보", body="타이거 우즈 복귀전 소식",
                    url="https://web.example/news/2", image=null, createdAt=createDayTimestamp(1), updatedAt=createDayTimestamp(1))),
            NotificationArchive(id="golf_003", _id="golf_003", messageId="msg_golf_003", createdAt=createDayTimestamp(3), sentAt=createDayTimestamp(3), updatedAt=createDayTimestamp(3), deletable=true,
                message=NotificationMessage(id="msg_golf_003", _id="msg_golf_003", topic="golf", title="마스터스 대회 일정 공개", body="2024 마스터스 토너먼트 일정 확정",
                    url="https://web.example/news/3", image=null, createdAt=createDayTimestamp(3), updatedAt=createDayTimestamp(3))),
            NotificationArchive(id="golf_004", _id="golf_004", messageId="msg_golf_004", createdAt=createDayTimestamp(5), sentAt=createDayTimestamp(5), updatedAt=createDayTimestamp(5), deletable=true,
                message=NotificationMessage(id="msg_golf_004", _id="msg_golf_004", topic="golf", title="골프 규칙 개정", body="2024년부터 적용되는 새로운 골프 규칙",
                    url="https://web.example/news/4", image=null, createdAt=createDayTimestamp(5), updatedAt=createDayTimestamp(5))),
            NotificationArchive(id="golf_005", _id="golf_005", messageId="msg_golf_005", createdAt=createDayTimestamp(8), sentAt=createDayTimestamp(8), updatedAt=createDayTimestamp(8), deletable=true,
                message=NotificationMessage(id="msg_golf_005", _id="msg_golf_005", topic="golf", title="골프장 신규 오픈", body="경기도에 프리미엄 골프장 3곳 신규 개장",
                    url="https://web.example/news/5", image=null, createdAt=createDayTimestamp(8), updatedAt=createDayTimestamp(8))),

            // ===== PROMOTION Topic (5개) =====
            NotificationArchive(id="promo_001", _id="promo_001", messageId="msg_promo_001", createdAt=createTimestamp(50), sentAt=createTimestamp(50), updatedAt=createTimestamp(50), deletable=true,
                message=NotificationMessage(id="msg_promo_001", _id="msg_promo_001", topic="promotion", title="신규 프로그램 공개!", body="골프 초보 탈출 프로젝트 - 프로가 알려주는 골프 레슨",
                    url="https://web.example/program/1", image="https://static.example/app/test-only/NotificationSample.jpg", createdAt=createTimestamp(50), updatedAt=createTimestamp(50))),
            NotificationArchive(id="promo_002", _id="promo_002", messageId="msg_promo_002", createdAt=createTimestamp(170), sentAt=createTimestamp(170), updatedAt=createTimestamp(170), deletable=true,
                message=NotificationMessage(id="msg_promo_002", _id="msg_promo_002", topic="promotion", title="골프 버라이어티", body="연예인 골프왕 결정전 시즌2 시작!",
                    url="https://web.example/program/2", image=null, createdAt=createTimestamp(170), updatedAt=createTimestamp(170))),
            NotificationArchive(id="promo_003", _id="promo_003", messageId="msg_promo_003", createdAt=createDayTimestamp(2), sentAt=createDayTimestamp(2), updatedAt=createDayTimestamp(2), deletable=true,
                message=NotificationMessage(id="msg_promo_003", _id="msg_promo_003", topic="promotion", title="다큐멘터리", body="KLPGA 선수들의 도전과 열정",
                    url="https://web.example/program/3", image=null, createdAt=createDayTimestamp(2), updatedAt=createDayTimestamp(2))),
            NotificationArchive(id="promo_004", _id="promo_004", messageId="msg_promo_004", createdAt=createDayTimestamp(4), sentAt=createDayTimestamp(4), updatedAt=createDayTimestamp(4), deletable=true,
                message=NotificationMessage(id="msg_promo_004", _id="msg_promo_004", topic="promotion", title="골프 토크쇼", body="프로 선수들이 들려주는 비하인드 스토리",
                    url="https://web.example/program/4", image=null, createdAt=createDayTimestamp(4), updatedAt=createDayTimestamp(4))),
            NotificationArchive(id="promo_005", _id="promo_005", messageId="msg_promo_005", createdAt=createDayTimestamp(7), sentAt=createDayTimestamp(7), updatedAt=createDayTimestamp(7), deletable=true,
                message=NotificationMessage(id="msg_promo_005", _id="msg_promo_005", topic="promotion", title="시청자 참여 프로그램", body="아마추어 골퍼의 꿈을 응원합니다",
                    url="https://web.example/program/5", image=null, createdAt=createDayTimestamp(7), updatedAt=createDayTimestamp(7))),

            // ===== RANKING Topic (5개) =====
            NotificationArchive(id="rank_001", _id="rank_001", messageId="msg_rank_001", createdAt=createTimestamp(100), sentAt=createTimestamp(100), updatedAt=createTimestamp(100), deletable=true,
                message=NotificationMessage(id="msg_rank_001", _id="msg_rank_001", topic="ranking", title="주간 랭킹 업데이트", body="KLPGA 상금 랭킹 TOP 10 - 박민지 선수가 1위 달성!",
                    url="https://web.example/ranking/1", image="https://static.example/app/test-only/NotificationSample.jpg", createdAt=createTimestamp(100), updatedAt=createTimestamp(100))),
            NotificationArchive(id="rank_002", _id="rank_002", messageId="msg_rank_002", createdAt=createDayTimestamp(1), sentAt=createDayTimestamp(1), updatedAt=createDayTimestamp(1), deletable=true,
                message=NotificationMessage(id="msg_rank_002", _id="msg_rank_002", topic="ranking", title="세계 랭킹", body="한국 선수 세계 랭킹 TOP 50 현황",
                    url="https://web.example/ranking/2", image=null, createdAt=createDayTimestamp(1), updatedAt=createDayTimestamp(1))),
            NotificationArchive(id="rank_003", _id="rank_003", messageId="msg_rank_003", createdAt=createDayTimestamp(3), sentAt=createDayTimestamp(3), updatedAt=createDayTimestamp(3), deletable=true,
                message=NotificationMessage(id="msg_rank_003", _id="msg_rank_003", topic="ranking", title="드라이빙 디스턴스", body="KLPGA 비거리 순위 TOP 10",
                    url="https://web.example/ranking/3", image=null, createdAt=createDayTimestamp(3), updatedAt=createDayTimestamp(3))),
            NotificationArchive(id="rank_004", _id="rank_004", messageId="msg_rank_004", createdAt=createDayTimestamp(5), sentAt=createDayTimestamp(5), updatedAt=createDayTimestamp(5), deletable=true,
                message=NotificationMessage(id="msg_rank_004", _id="msg_rank_004", topic="ranking", title="퍼팅 평균", body="KLPGA 퍼팅 평균 순위 - 누가 1위?",
                    url="https://web.example/ranking/4", image=null, createdAt=createDayTimestamp(5), updatedAt=createDayTimestamp(5))),
            NotificationArchive(id="rank_005", _id="rank_005", messageId="msg_rank_005", createdAt=createDayTimestamp(8), sentAt=createDayTimestamp(8), updatedAt=createDayTimestamp(8), deletable=true,
                message=NotificationMessage(id="msg_rank_005", _id="msg_rank_005", topic="ranking", title="페어웨이 안착률", body="정확도 최고 선수는 누구?",
                    url="https://web.example/ranking/5", image=null, createdAt=createDayTimestamp(8), updatedAt=createDayTimestamp(8)))
        )
    }

}
