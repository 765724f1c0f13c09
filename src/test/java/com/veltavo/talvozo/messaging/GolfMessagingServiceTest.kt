/*
 * Runs GolfMessagingService inside a live app. Before each test, MainActivity is launched from its
 * launcher intent with the permission guide pref set and the notification permission granted, and
 * the test waits until the splash is gone. receive delivers a push on a worker thread while it
 * keeps the main looper running. The posted notifications are read from the shadow
 * NotificationManager. tap sends a notification's content intent back into the same activity.
 * Analytics events and device setup are checked by polling the log files that the stub server
 * writes under stub.logs.
 */
package com.veltavo.talvozo.messaging

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.analytics.CookieDefaults
import com.google.firebase.messaging.RemoteMessage
import com.veltavo.talvozo.AppStart
import com.veltavo.talvozo.StubServerProcess
import com.veltavo.talvozo.runUntil
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.ui.main.home.HomeFragment
import com.veltavo.talvozo.ui.setting.SettingFragment
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/**
 * Push messages as the system hands them to GolfMessagingService while the app runs: the notification it posts and
 * what a tap on it opens, with the analytics events at the stub server (stubs/, started as a process).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GolfMessagingServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Reads events.log again on every access and gives an empty list while the file doesn't exist
     * yet, so runUntil can poll before the stub has logged anything.
     */
    private val events get() = File(stub.logs, "events.log").takeIf { it.exists() }?.readLines().orEmpty()

    @Before
    fun setUp() {
        System.setProperty(CookieDefaults.SERVER_SETTING, stub.base)
        // Granting POST_NOTIFICATIONS stops the system from blocking the notifications the service
        // posts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With pref_show_permission_guide set to true, the splash goes on without waiting on the
        // permission popup.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("pref_show_permission_guide", true).commit()
        main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        runUntil { main.get().supportFragmentManager.findFragmentByTag("splash") == null }
    }

    @Test
    fun aPushWithAnImageBecomesANotificationWhoseTapOpensItsScreen() {
        receive(mapOf("id" to "m2", "topic" to "event", "title" to "Event", "body" to "Pick the winner",
            "image" to "${stub.base}/img/E53935/600x300.png", "landingUri" to "talvozo://setting"))
        runUntil { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals("talvozo_notification_channel", posted.channelId)
        assertEquals("Event", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Pick the winner", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // EXTRA_PICTURE is present only if the image was loaded into the notification.
        assertTrue(posted.extras.containsKey(Notification.EXTRA_PICTURE))
        // An RP event with this message id is logged once the push is received, before any tap.
        runUntil { events.any { "\"ev\":\"RP\"" in it && "\"msgid\":\"m2\"" in it } }

        tap(posted)
        // The tap opens the landing URI's screen as the last fragment, and an SP event with the
        // same message id follows.
        runUntil { main.get().supportFragmentManager.fragments.lastOrNull() is SettingFragment }
        runUntil { events.any { "\"ev\":\"SP\"" in it && "\"msgid\":\"m2\"" in it } }
    }

    @Test
    fun aNewTokenIsThePagesPushTokenAndTheNextLaunchsDeviceSetupSendsIt() {
        AppStart.keepToken(app, "fcm-token-1") // Firebase keeps the token it got, then hands it to the service
        Robolectric.buildService(GolfMessagingService::class.java).create().get().onNewToken("fcm-token-1")
        val home = main.get().supportFragmentManager.findFragmentByTag("home") as HomeFragment
        assertEquals("fcm-token-1", home.getWebView()!!.getPushToken())

        main.pause().stop().destroy()
        main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Only a new launch of the activity sends device setup, so the old activity is torn down
        // first; the check passes once devices.log holds the token.
        runUntil(sleepMs = 100) { File(stub.logs, "devices.log").takeIf { it.exists() }?.readText().orEmpty().contains("\"token\":\"fcm-token-1\"") }
    }

    @Test
    fun aPushWithoutTitleLandingUriOrLoadableImageGetsThePlainDefaultAndItsTapOnlyLogs() {
        receive(mapOf("id" to "m3", "topic" to "notice", "body" to "Hello", "image" to "${stub.base}/img/missing.png"))
        runUntil { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        // With no title in the data, the notification gets the default title.
        assertEquals("알림", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertFalse(posted.extras.containsKey(Notification.EXTRA_PICTURE))
        // The image URL fails to load, so there is no picture, and with no landingUri the content
        // intent carries no data.
        assertNull(shadowOf(posted.contentIntent).savedIntent.data)

        tap(posted)
        runUntil { events.any { "\"ev\":\"SP\"" in it && "\"msgid\":\"m3\"" in it } }
        // After that tap only the SP event is logged, and the home screen stays on top.
        assertTrue(main.get().supportFragmentManager.fragments.last() is HomeFragment)

        // The next push's tap carries its own message, not the first one's.
        receive(mapOf("id" to "m4", "topic" to "notice", "body" to "Again"))
        // Both notifications stay posted, so the second push didn't replace the first.
        runUntil { notifications.allNotifications.size == 2 }
        // The second notification is picked by its text; the SP event must then carry m4.
        tap(notifications.allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() == "Again" })
        runUntil { events.any { "\"ev\":\"SP\"" in it && "\"msgid\":\"m4\"" in it } }
    }

    /** The system's part: the message's data handed to the service off the main thread. */
    private fun receive(data: Map<String, String>) {
        // Builds and creates a new service instance for each push.
        val service = Robolectric.buildService(GolfMessagingService::class.java).create().get()
        val message = RemoteMessage.Builder("${app.packageName}@fcm.googleapis.com").setData(data).build()
        // The worker thread runs while the main looper is idled in 10 ms steps, so any work the
        // service posts to the main thread can run; if onMessageReceived waited on such work, a
        // plain join would never return.
        val thread = Thread { service.onMessageReceived(message) }.apply { start() }
        while (thread.isAlive) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            thread.join(10)
        }
    }

    /** The user's tap: the notification's PendingIntent starts the activity, which runs single-top. */
    private fun tap(posted: Notification) {
        // send records the activity start in the shadow application instead of starting it.
        posted.contentIntent.send()
        // nextStartedActivity removes that recorded intent, and newIntent hands it to the running
        // activity.
        main.newIntent(shadowOf(app).nextStartedActivity)
    }

    companion object {
        private lateinit var stub: StubServerProcess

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
