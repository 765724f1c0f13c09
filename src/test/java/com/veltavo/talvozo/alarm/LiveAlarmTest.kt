/*
 * Exercises the app's live alarms under Robolectric by calling the home web view's "inapp" bridge
 * object directly, as the page's script would, and reading each reply from the callback script the
 * bridge evaluates on that web view. The shadow AlarmManager and NotificationManager show what was
 * scheduled and posted, and firing alarms, sending intents to MainActivity and broadcasting boot
 * completion drive the paths that follow. One stub server process serves the whole class. Its
 * address must be in the system property before setUp builds MainActivity, so the stub's start in
 * @BeforeClass has to come first.
 */
package com.veltavo.talvozo.alarm

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.CookieDefaults
import com.veltavo.talvozo.R
import com.veltavo.talvozo.StubServerProcess
import com.veltavo.talvozo.runFor
import com.veltavo.talvozo.runUntil
import com.veltavo.talvozo.ui.alarm.LiveAlarmActivity
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.ui.main.home.HomeFragment
import com.veltavo.talvozo.webview.GolfWebView
import java.time.Instant
import java.time.ZoneId
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager

/**
 * Live alarms from the page's bridge calls on the home web view, against the stub server (stubs/) for the programs:
 * stored and set 5 minutes (or the page's lead) before the start in KST, fired into a notification that routes back
 * into MainActivity, listed and deleted on LiveAlarmActivity, set again after a reboot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveAlarmTest {
    /**
     * Getters rather than stored values, so each access reaches the current test's application and
     * its services.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * Both are set in setUp before any test body runs.
     */
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var page: GolfWebView

    @Before
    fun setUp() {
        // Set before the activity is built on the line further down, so the app is created with
        // the stub's address.
        System.setProperty(CookieDefaults.SERVER_SETTING, base)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Set on every run because exactAlarmsRefusedAnswersPendingAndAsksForThem turns it off.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // a new process: the service singleton belongs to the previous test's application
        LocalAlarmService::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // commit() writes synchronously, so the value is stored before MainActivity is built.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("pref_show_permission_guide", true).commit()
        // setup() takes the activity through create, start and resume with the intent a launcher
        // would send.
        main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Polls in 100 ms looper steps for up to 30 s, then asserts the splash fragment is gone.
        runUntil { main.get().supportFragmentManager.findFragmentByTag("splash") == null }
        val home = main.get().supportFragmentManager.findFragmentByTag("home") as HomeFragment
        // The bridge object registered under "inapp" is called from the test itself, with no page
        // script loaded.
        page = shadowOf(home.getWebView()).getJavascriptInterface("inapp") as GolfWebView
    }

    @Test
    fun weeklyAlarmIsSetFiresItsNotificationAndIsSetAgain() {
        page.scheduleLiveWeekly("C1", "S01_P456", "talvozo://setting", "cb1")
        // answer waits until the bridge has evaluated a script that begins with the callback's
        // name.
        assertEquals("cb1('success')", answer("cb1"))
        // P456 starts 09:00 KST on SAT and SUN: one alarm each at 08:55
        assertEquals(listOf("SATURDAY 08:55", "SUNDAY 08:55"), alarms.scheduledAlarms.map { kst(it.triggerAtTime) }.sorted())

        // fireAlarm delivers the alarm's PendingIntent, as the system would at its trigger time.
        alarms.fireAlarm(alarms.scheduledAlarms.first { kst(it.triggerAtTime).startsWith("SAT") })
        // runFor(1) is 10 steps of 100 ms, giving the receiver time to post the notification.
        runFor(1)
        val notification = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.scheduleLiveAlarmMsg, "Tour Weekly Live"), shadowOf(notification).contentText)
        // savedIntent is the intent wrapped in the notification's content PendingIntent.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals("local_alarm", open.getStringExtra("intent_type"))
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        // set again (the next SAT 08:55 after the clock's now, which the host doesn't move to the alarm's time)
        assertEquals(listOf("SATURDAY 08:55", "SUNDAY 08:55"), alarms.scheduledAlarms.map { kst(it.triggerAtTime) }.sorted())

        page.queryAlarmById("S01_P456", "q1")
        // The reply is JSON, so only the fragment holding the start time and the weekly flag is
        // checked.
        assertTrue(answer("q1").contains("\"startHour\":9,\"startMinute\":0,\"weeklyRepeat\":true"))
        // the program is live: opening the notification routes its link
        main.newIntent(open)
        runUntil { main.get().supportFragmentManager.findFragmentByTag("setting") != null }
    }

    @Test
    fun oneTimeAlarmsFireOnceAndAreDeleted() {
        // The start is 2027-01-10 13:00 with a 10-minute lead, so the alarm falls on SUNDAY 12:50.
        page.scheduleOneTime("m1", "Final round", "Tee off soon", "202701101300", 10, "talvozo://setting", "cb1")
        assertEquals("cb1('success')", answer("cb1"))
        // This call passes no lead, and the expected 12:55 for 2027-01-11 13:00 shows a 5-minute
        // one.
        page.scheduleLiveOneTime("C1", "Spring Classic", "202701111300", "talvozo://setting", "cb2")
        assertEquals("cb2('success')", answer("cb2"))
        assertEquals(listOf("SUNDAY 12:50", "MONDAY 12:55"), alarms.scheduledAlarms.sortedBy { it.triggerAtTime }.map { kst(it.triggerAtTime) })
        page.queryAlarmsByDate("C1", "20270111", "q1")
        // The live one-time alarm's id is "live-ot-" followed by its start string.
        assertTrue(answer("q1").contains("\"id\":\"live-ot-202701111300\""))

        // The earliest alarm is the Sunday 12:50 one for m1.
        alarms.fireAlarm(alarms.scheduledAlarms.minBy { it.triggerAtTime })
        runFor(1)
        val notification = notifications.allNotifications.single()
        assertEquals("Tee off soon", shadowOf(notification).contentText)
        page.queryAlarmById("m1", "q2")
        // A fired one-time alarm is removed from the store, so the query answers null.
        assertEquals("q2(null)", answer("q2"))
        assertEquals(1, alarms.scheduledAlarms.size)
        // This call takes no callback, and the next line checks the alarm manager at once.
        page.cancelOneTimeSchedule("live-ot-202701111300")
        assertTrue(alarms.scheduledAlarms.isEmpty())

        main.newIntent(shadowOf(notification.contentIntent).savedIntent)
        runUntil { main.get().supportFragmentManager.findFragmentByTag("setting") != null }
    }

    @Test
    fun weeklyAlarmOfAnEndedProgramIsTurnedOffWhenOpened() {
        // The program id carries no "S01_" prefix here, and the program has a single alarm.
        page.scheduleLiveWeekly("C1", "P789", "talvozo://setting", "cb1")
        assertEquals("cb1('success')", answer("cb1"))
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        runFor(1)
        main.newIntent(shadowOf(notifications.allNotifications.single().contentIntent).savedIntent)
        runUntil { main.get().supportFragmentManager.findFragmentByTag("popup") != null }
        // After the notification is opened, the app shows this message and cancels the weekly
        // alarm.
        assertEquals(app.getString(R.string.alert_weekly_deactivated), popupText(R.id.popup_message))
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun deletedWeeklyAlarmIsGoneFromTheListAndTheAlarmManager() {
        page.scheduleLiveWeekly("C1", "S01_P456", "talvozo://setting", "cb1")
        assertEquals("cb1('success')", answer("cb1"))
        // A second activity is built on the same application, so it reads the alarm stored through
        // the bridge.
        val screen = Robolectric.buildActivity(LiveAlarmActivity::class.java).setup().get()
        runFor(1)
        val list = screen.findViewById<RecyclerView>(R.id.live_alarm_list)
        // The adapter holds two items after the single weekly schedule, and the first row carries
        // the program's title and days.
        assertEquals(2, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals("Tour Weekly Live", row.findViewById<TextView>(R.id.alarm_title).text.toString())
        assertEquals("매주 일/토 09:00", row.findViewById<TextView>(R.id.alarm_schedule).text.toString())

        row.findViewById<View>(R.id.alarm_delete).performClick()
        runFor(1)
        // After the only alarm is deleted, the list view is hidden.
        assertEquals(View.GONE, list.visibility)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        page.queryAlarmById("S01_P456", "q1")
        // Deleting the row removes the stored alarm as well as the scheduled ones.
        assertEquals("q1(null)", answer("q1"))
    }

    @Test
    fun rebootSetsTheStoredAlarmsAgain() {
        page.scheduleLiveOneTime("C1", "Spring Classic", "202701111300", "talvozo://setting", "cb1")
        assertEquals("cb1('success')", answer("cb1"))
        page.scheduleLiveWeekly("C2", "P456", "talvozo://setting", "cb2")
        assertEquals("cb2('success')", answer("cb2"))
        val before = alarms.scheduledAlarms.map { it.triggerAtTime }.sorted()
        // One one-time alarm plus the weekly program's Saturday and Sunday alarms make three.
        assertEquals(3, before.size)

        (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancelAll()
        // Scoped to the app's package, so only its receivers get the broadcast, and they must
        // reschedule from storage alone.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        runFor(1)
        assertEquals(before, alarms.scheduledAlarms.map { it.triggerAtTime }.sorted())
        page.queryAlarmsByDate("C1", "20270111", "q1")
        assertTrue(answer("q1").contains("\"id\":\"live-ot-202701111300\""))
        // 2027-01-09 is a Saturday, one of P456's days.
        page.queryAlarmsByDate("C2", "20270109", "q2")
        assertTrue(answer("q2").contains("\"programId\":\"P456\""))
    }

    @Test
    fun programTheStubDoesNotKnowABadTimeOrABadIdFail() {
        // A program id the stub does not know yields 'fail'.
        page.scheduleLiveWeekly("C1", "S01_P999", "talvozo://setting", "cb1")
        assertEquals("cb1('fail')", answer("cb1"))
        // The start has 10 digits, not the 12 of yyyyMMddHHmm, and is refused.
        page.scheduleOneTime("m2", "Final round", "Tee off soon", "2027011013", 5, "talvozo://setting", "cb2")
        assertEquals("cb2('fail')", answer("cb2"))
        page.queryAlarmById("live-wk-nothing", "q1")
        assertEquals("q1(null)", answer("q1"))
        // None of the failures leaves an alarm behind.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun notificationsOffAnswersPendingAndLeadsToTheirSettings() {
        // With notifications disabled, scheduling answers 'pending', shows a popup and schedules
        // nothing.
        notifications.setNotificationsEnabled(false)
        page.scheduleLiveOneTime("C1", "Spring Classic", "202701111300", "talvozo://setting", "cb1")
        assertEquals("cb1('pending')", answer("cb1"))
        runUntil { main.get().supportFragmentManager.findFragmentByTag("popup") != null }
        assertEquals(app.getString(R.string.device_notification_title), popupText(R.id.popup_title))
        main.get().findViewById<View>(R.id.popup_confirm).performClick()
        runFor(1)
        // nextStartedActivity takes the activity that the confirm button started off the shadow's
        // queue.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun exactAlarmsRefusedAnswersPendingAndAsksForThem() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        page.scheduleLiveWeekly("C1", "S01_P456", "talvozo://setting", "cb1")
        assertEquals("cb1('pending')", answer("cb1"))
        runUntil { main.get().supportFragmentManager.findFragmentByTag("popup") != null }
        assertEquals(app.getString(R.string.alarm_permission_message), popupText(R.id.popup_message))
        main.get().findViewById<View>(R.id.popup_confirm).performClick()
        runFor(1)
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).nextStartedActivity.action)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    /**
     * Throws if no popup fragment is present, so callers first wait for its tag.
     */
    private fun popupText(id: Int) =
        main.get().supportFragmentManager.findFragmentByTag("popup")!!.requireView().findViewById<TextView>(id).text.toString()

    /** The script that answered the page's callback [cb], once the bridge has called it. */
    private fun answer(cb: String): String {
        // Only the last evaluated script is kept, so the wait matches on the callback's name, and
        // any later script would replace it.
        runUntil { shadowOf(page).lastEvaluatedJavascript?.startsWith("$cb(") == true }
        return shadowOf(page).lastEvaluatedJavascript
    }

    private fun kst(millis: Long): String {
        // Times are shown in KST, and for example 08:55 on a Saturday reads "SATURDAY 08:55".
        val time = Instant.ofEpochMilli(millis).atZone(ZoneId.of("Asia/Seoul"))
        return "%s %02d:%02d".format(time.dayOfWeek, time.hour, time.minute)
    }

    companion object {
        /**
         * Started once for the whole class and shared by every test in it.
         */
        private lateinit var stub: StubServerProcess
        private val base get() = stub.base

        @BeforeClass
        @JvmStatic
        fun startStub() {
            // Uses the shared port, so the address matches any server started by an earlier class.
            stub = StubServerProcess()
        }

        @AfterClass
        @JvmStatic
        fun stopStub() {
            // Cleared so that later test classes do not pick up an address for a server that has
            // stopped.
            System.clearProperty(CookieDefaults.SERVER_SETTING)
            stub.stop()
        }
    }
}
