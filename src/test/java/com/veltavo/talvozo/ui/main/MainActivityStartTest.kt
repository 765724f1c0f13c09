/*
 * Starts MainActivity from the launcher intent against a stub server process shared by the class
 * and checks how the app starts. With the permission guide pref set, the splash leaves and home
 * loads the stub's web/home URL. On a first launch, the permission popup comes first, and home
 * loads nothing until its button is pressed. With the stub stopped, a failure popup appears and
 * the splash stays. The failure test restarts the stub on the same port, so the tests after it
 * still reach it through base.
 */
package com.veltavo.talvozo.ui.main

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.TextView
import app.analytics.CookieDefaults
import com.veltavo.talvozo.StubServerProcess
import com.veltavo.talvozo.R
import com.veltavo.talvozo.runUntil
import com.veltavo.talvozo.ui.main.home.HomeFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * The start: the Application from the manifest, MainActivity from its launcher intent, the splash over the home
 * screen until the remote config (from the stub server in stubs/, started as a process) is in, then home.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityStartTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // Set before each test, since base reads whichever stub is current.
        System.setProperty(CookieDefaults.SERVER_SETTING, base)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun splashThenHomeWithTheConfigsHomeUrl() {
        prefs.edit().putBoolean("pref_show_permission_guide", true).commit()
        val activity = launch()
        runUntil { activity.supportFragmentManager.findFragmentByTag("splash") == null }
        val home = activity.supportFragmentManager.findFragmentByTag("home") as HomeFragment
        // startsWith checks only the start of the loaded URL and leaves anything after it
        // unchecked.
        assertTrue(shadowOf(home.getWebView()).lastLoadedUrl.startsWith("$base/web/home"))
    }

    @Test
    fun firstLaunchShowsThePermissionGuideBeforeTheConfig() {
        val activity = launch()
        val splash = activity.supportFragmentManager.findFragmentByTag("splash")
        runUntil { splash?.view?.findViewById<View>(R.id.splash_permission_popup)?.visibility == View.VISIBLE }
        val home = activity.supportFragmentManager.findFragmentByTag("home") as HomeFragment
        // Nothing has been loaded while the permission popup is showing.
        assertNull(shadowOf(home.getWebView()).lastLoadedUrl)

        splash!!.requireView().findViewById<View>(R.id.actionButton).performClick()
        runUntil { activity.supportFragmentManager.findFragmentByTag("splash") == null }
        // Pressing the popup's button stores the pref, so a later launch skips the guide.
        assertTrue(prefs.getBoolean("pref_show_permission_guide", false))
        assertTrue(shadowOf(home.getWebView()).lastLoadedUrl.startsWith("$base/web/home"))
    }

    @Test
    fun noServerShowsTheServerFailureAlert() {
        prefs.edit().putBoolean("pref_show_permission_guide", true).commit()
        // Stopping the stub before the launch makes the config fetch fail.
        stub.stop()
        try {
            val activity = launch()
            runUntil { activity.supportFragmentManager.findFragmentByTag("popup") != null }
            val popup = activity.supportFragmentManager.findFragmentByTag("popup")!!
            assertEquals(activity.getString(R.string.server_failed_err),
                popup.requireView().findViewById<TextView>(R.id.popup_message).text.toString())
            assertNotNull(activity.supportFragmentManager.findFragmentByTag("splash"))
        } finally {
            stub = StubServerProcess(base.substringAfterLast(':'))
        }
    }

    private fun launch(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // setup runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    companion object {
        private lateinit var stub: StubServerProcess
        /**
         * A getter, so after the restart in noServerShowsTheServerFailureAlert it reads the new
         * stub's base.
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
