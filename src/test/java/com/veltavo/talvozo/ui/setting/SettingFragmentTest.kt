/*
 * Builds MainActivity from the launcher intent under Robolectric, with the app's server setting
 * pointed at a stub server. It opens settings through the object the home WebView registered as
 * the "inapp" JavaScript interface. openSetting() waits for the splash to go, runs an optional
 * hook such as device registration, then waits for setting_content_layout to be GONE before
 * handing back the fragment. Tests drive RecyclerView rows by adapter position through row() and
 * toggle(). They read results back through PrefsHolder, through intents captured by the shadow
 * application, and through fragments tagged "popup". One test builds DevModeActivity directly
 * instead.
 */
package com.veltavo.talvozo.ui.setting

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.CookieDefaults
import app.network.ServiceLocator
import com.google.android.material.switchmaterial.SwitchMaterial
import com.veltavo.talvozo.R
import com.veltavo.talvozo.StubServerProcess
import com.veltavo.talvozo.data.repository.GolfNotificationRepository
import com.veltavo.talvozo.runFor
import com.veltavo.talvozo.runUntil
import com.veltavo.talvozo.ui.alarm.LiveAlarmActivity
import com.veltavo.talvozo.ui.dev.DevModeActivity
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.ui.main.home.HomeFragment
import com.veltavo.talvozo.ui.main.sub.SubFragment
import com.veltavo.talvozo.webview.GolfWebView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import media.util.PrefsHolder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Settings opened by the page's openSetting() on home, with the device registered on the stub server (stubs/):
 * the push toggles reach the stub, the rows open their screens, five header taps open dev mode; and dev mode's rows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingFragmentTest {
    /**
     * A getter, so it always returns the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Assigned by openSetting() and used by later fragment lookups.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        System.setProperty(CookieDefaults.SERVER_SETTING, base)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("pref_show_permission_guide", true).commit()
    }

    @Test
    fun eventToggleIsStoredAndReachesTheStub() {
        // Uses the notification service from ServiceLocator. setupDevice runs inside the before
        // hook, after the splash, so the settings screen opens with the device registered on the
        // stub.
        val devices = GolfNotificationRepository(ServiceLocator.getNotificationService(), app)
        val setting = openSetting { runBlocking { devices.setupDevice("fcm-1", isInit = true) } }
        val list = setting.requireView().findViewById<RecyclerView>(R.id.setting_list)
        // row 0 is the header; rows 1-3 are the all, event and service toggles, as the stub has them (on)
        assertTrue(toggle(list, 2).isChecked)

        toggle(list, 2).performClick()
        // Waits on the same GONE state as openSetting before reading anything back.
        runUntil { setting.requireView().findViewById<View>(R.id.setting_content_layout).visibility == View.GONE }
        // The default is true, so reading false proves the value was written.
        assertFalse(PrefsHolder.getBoolean("pref_is_event_notification", true))
        val device = runBlocking { devices.fetchDevice() }!!.data!!
        // The event push is off on the stub while the overall notification flag stays on, so only
        // the one setting changed.
        assertEquals(false, device.service?.isEvent)
        assertEquals(true, device.isUseNotification)
    }

    @Test
    fun rowsOpenTheirScreensAndFiveHeaderTapsWithin3sOpenDevMode() {
        val setting = openSetting { }
        val list = setting.requireView().findViewById<RecyclerView>(R.id.setting_list)
        row(list, 4).performClick()
        // Row 4 starts LiveAlarmActivity; nextStartedActivity also removes that intent from the
        // queue for the next check.
        assertEquals(LiveAlarmActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        row(list, 5).performClick()
        val channel = shadowOf(app).nextStartedActivity
        // Row 5 opens the system notification settings for the app's own channel id.
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.action)
        assertEquals("talvozo_notification_channel", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID))
        assertTrue(setting.requireView().findViewById<TextView>(R.id.setting_version_text).text.endsWith("7.5.5"))
        row(list, 6).performClick()
        runUntil { main.supportFragmentManager.findFragmentByTag("sub") != null }
        // Row 6 adds a SubFragment tagged "sub" whose web view loads base/web/cs.
        assertEquals("$base/web/cs", shadowOf((main.supportFragmentManager.findFragmentByTag("sub") as SubFragment).getWebView()).lastLoadedUrl)

        val header = setting.requireView().findViewById<View>(R.id.setting_header)
        repeat(4) { header.performClick() }
        // Four taps, then 3 s of looper time, then four more taps start nothing, because the pause
        // restarts the count. The ninth tap is only the fifth inside the window, and it opens dev
        // mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        repeat(4) { header.performClick() }
        assertEquals(null, shadowOf(app).nextStartedActivity)
        header.performClick()
        assertEquals(DevModeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun notificationsOffShowsThePopupThatLeadsToTheirSettings() {
        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).let { shadowOf(it).setNotificationsEnabled(false) }
        openSetting { }
        runUntil { main.supportFragmentManager.findFragmentByTag("popup") != null }
        val popup = main.supportFragmentManager.findFragmentByTag("popup")!!.requireView()
        assertEquals(app.getString(R.string.push_channel_popup_title), popup.findViewById<TextView>(R.id.popup_title).text.toString())
        popup.findViewById<View>(R.id.popup_confirm).performClick()
        runFor(1)
        // The popup's confirm button leads to the app notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun devModeRowsStoreTheirValuesAndBackAfterAChangeAsksToRestart() {
        // Built on its own, without MainActivity; runFor(1) lets the list bind.
        val dev = Robolectric.buildActivity(DevModeActivity::class.java).setup().get()
        runFor(1)
        val list = dev.findViewById<RecyclerView>(R.id.dev_mode_list)
        // The adapter holds one item beyond the 14 counted here.
        assertEquals(14, list.adapter!!.itemCount - 1)
        toggle(list, 3).performClick()  // ad force-skip: stored, no restart needed
        assertTrue(PrefsHolder.getBoolean("pref_is_ad_skip", false))
        // An empty user number makes the share row show a popup instead of sharing.
        PrefsHolder.putString("pref_user_no", "")
        row(list, 8).performClick()  // share user no.: none
        runFor(1)
        assertEquals("사용자 번호가 없습니다.", popupMessage(dev))
        // Dismisses the popup before the next row is used.
        dev.findViewById<View>(R.id.popup_confirm).performClick()
        runFor(1)

        toggle(list, 4).performClick()  // web inspector: stored, needs a restart
        assertTrue(PrefsHolder.getBoolean("pref_web_inspector_enabled", false))
        dev.onBackPressedDispatcher.onBackPressed()
        runFor(1)
        // After a change that needs a restart, back keeps the activity open and shows a popup
        // instead.
        assertFalse(dev.isFinishing)
        assertEquals("앱을 재실행되어야 변경된 내용이 반영됩니다.", popupMessage(dev))
    }

    private fun popupMessage(activity: androidx.fragment.app.FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("popup")!!.requireView().findViewById<TextView>(R.id.popup_message).text.toString()

    private fun toggle(list: RecyclerView, position: Int) = row(list, position).findViewById<SwitchMaterial>(R.id.item_switch)

    private fun row(list: RecyclerView, position: Int): View {
        // Scrolls first because RecyclerView keeps holders only for rows that are laid out. For
        // any other row findViewHolderForAdapterPosition returns null, and the !! fails.
        list.scrollToPosition(position)
        runFor(1)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Home from the launcher, [before] (once the splash is gone), then the page's openSetting() and the device sync. */
    private fun openSetting(before: () -> Unit): SettingFragment {
        main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        runUntil { main.supportFragmentManager.findFragmentByTag("splash") == null }
        before()
        val home = main.supportFragmentManager.findFragmentByTag("home") as HomeFragment
        (shadowOf(home.getWebView()).getJavascriptInterface("inapp") as GolfWebView).openSetting()
        runUntil { main.supportFragmentManager.findFragmentByTag("setting")?.view?.findViewById<View>(R.id.setting_content_layout)?.visibility == View.GONE }
        runFor(1)
        // Found by the "setting" tag; the cast fails if a different fragment holds it.
        return main.supportFragmentManager.findFragmentByTag("setting") as SettingFragment
    }

    companion object {
        private lateinit var stub: StubServerProcess
        /**
         * Valid only after startStub has run.
         */
        private val base get() = stub.base

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StubServerProcess()
        }

        @AfterClass
        @JvmStatic
        fun stopStub() {
            System.clearProperty(CookieDefaults.SERVER_SETTING)
            stub.stop()
        }
    }
}
