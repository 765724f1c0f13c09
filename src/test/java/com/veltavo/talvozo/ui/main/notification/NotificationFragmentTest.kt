/*
 * Opens the notification inbox from home's bridge, after setUp has built MainActivity against a
 * stub server shared by the class and set the refresh-token cookie. It then reads the list
 * straight from the inbox's RecyclerView. rows gives the rows that can be deleted, and texts gives
 * the section titles and row titles in screen order, so the assertions compare what the user sees.
 * One test checks that a delete reaches the stub by fetching the archives again. The other stops
 * the stub, then restarts it on the same port in finally.
 */
package com.veltavo.talvozo.ui.main.notification

import android.Manifest
import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import app.analytics.CookieDefaults
import app.network.ServiceLocator
import com.veltavo.talvozo.R
import com.veltavo.talvozo.StubServerProcess
import com.veltavo.talvozo.data.repository.GolfNotificationRepository
import com.veltavo.talvozo.runUntil
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.ui.main.home.HomeFragment
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.GraphicsMode

/**
 * The notification inbox, opened from home as the page's openNotification() opens it (after the sign-in cookie the
 * login page sets), against the stub server's archives (stubs/, started as a process).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Set before the activity is built, so the app starts against this class's stub.
        System.setProperty(CookieDefaults.SERVER_SETTING, stub.base)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("pref_show_permission_guide", true).commit()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        runUntil { activity.supportFragmentManager.findFragmentByTag("splash") == null }
        // Set after launch and before any inbox is opened.
        CookieManager.getInstance().setCookie(stub.base, "GOLF_REFRESH_TOKEN=stub-refresh")
    }

    @Test
    fun showsTheStubsArchivesAndADeletePersistsAtTheStub() {
        val inbox = openInbox()
        runUntil { texts(inbox).isNotEmpty() }
        // Five texts: two section titles and three rows, one row under Today and two under
        // Earlier.
        assertEquals(listOf("Today", "The final round starts in 30 minutes.", "Earlier",
            "Scheduled maintenance tonight from 00:00 to 02:00.", "A new version of the app is available."), texts(inbox))

        // The first row is the only one under Today.
        rows(inbox).first().findViewById<View>(R.id.notification_delete).performClick()
        // Deleting it also removes the Today title: 5 − 2 = 3 texts remain, led by Earlier.
        runUntil { texts(inbox).size == 3 }
        assertEquals("Earlier", texts(inbox).first())
        // Fetched again from the stub, outside the screen, so the three remaining ids show that
        // the delete persisted there; runBlocking is needed because the fetch suspends, and the !!
        // fails on a null result.
        val archives = runBlocking { GolfNotificationRepository(ServiceLocator.getNotificationService(), app).fetchNotificationArchives() }!!
        assertEquals(listOf("notice_001", "notice_002", "event_001"), archives.map { it.id })
    }

    @Test
    fun withTheServerGoneADeleteOnlyLeavesTheListAndALoadShowsTheEmptyState() {
        val inbox = openInbox()
        runUntil { texts(inbox).isNotEmpty() }
        stub.stop()
        try {
            val row = rows(inbox).first()
            // The title is kept so the test can wait for that row to leave the list even though
            // the stub is down.
            val title = row.findViewById<TextView>(R.id.notification_title).text.toString()
            row.findViewById<View>(R.id.notification_delete).performClick()
            runUntil { title !in texts(inbox) }

            activity.onBackPressedDispatcher.onBackPressed()
            runUntil { activity.supportFragmentManager.fragments.last() is HomeFragment }
            val reopened = openInbox()
            // A visible contentLayout marks the reload as done; texts then returns nothing because
            // the list is hidden or has no children.
            runUntil { reopened.view != null && reopened.binding.contentLayout.visibility == View.VISIBLE }
            assertTrue(texts(reopened).isEmpty())
        } finally {
            // Restarted on the same port, so later tests reach the address the app already holds.
            stub = StubServerProcess(stub.base.substringAfterLast(':'))
        }
    }

    /** The page's openNotification() on home's bridge, then the inbox that it pushes. */
    private fun openInbox(): NotificationFragment {
        val home = activity.supportFragmentManager.findFragmentByTag("home") as HomeFragment
        // The same call the page makes on home's bridge.
        home.openNotification()
        // lastOrNull keeps the wait from throwing while the fragment list is empty.
        runUntil { activity.supportFragmentManager.fragments.lastOrNull() is NotificationFragment }
        return activity.supportFragmentManager.fragments.last() as NotificationFragment
    }

    private fun rows(inbox: NotificationFragment): List<View> {
        val list = inbox.binding.recyclerView
        // Section titles have no delete button, so findViewById gives null and the filter drops
        // them; only children attached to the RecyclerView are seen.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.notification_delete)?.visibility == View.VISIBLE }
    }

    /** The shown texts of the list: section titles and row titles, in order. */
    private fun texts(inbox: NotificationFragment): List<String> {
        val list = inbox.binding.recyclerView
        // A hidden list counts as empty, which is how the empty state shows up here.
        if (list.visibility != View.VISIBLE) return emptyList()
        // A child that is itself a TextView is a section title; any other child is a row, read
        // through notification_title.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { (it as? TextView ?: it.findViewById(R.id.notification_title)).text.toString() }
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
            // Cleared so the next class starts without this stub's address.
            System.clearProperty(CookieDefaults.SERVER_SETTING)
            stub.stop()
        }
    }
}
