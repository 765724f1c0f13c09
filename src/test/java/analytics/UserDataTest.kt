/*
 * Runs login sync and logout end to end in a Robolectric app against a stub server process shared
 * by the class. The server setting property and the cookie URL point at the stub, a device is
 * registered and a refresh-token cookie is set before saveUserData runs. The test checks the
 * stored user number, the login state and the server's device record, then checks them again after
 * resetUserData. Callbacks arrive asynchronously, so runUntil pumps the main looper until they
 * fire.
 */
package analytics

import android.content.Context
import android.os.Looper
import android.webkit.CookieManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsManager
import app.analytics.CookieDefaults
import com.veltavo.talvozo.StubServerProcess
import app.network.ServiceLocator
import com.veltavo.talvozo.data.repository.GolfNotificationRepository
import kotlinx.coroutines.runBlocking
import media.util.PrefsHolder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web bridge's login sync and logout (saveUserData, resetUserData) against the stub server (stubs/), started as a process. */
@RunWith(RobolectricTestRunner::class)
class UserDataTest {

    @Test
    fun loginSyncThenLogout() {
        System.setProperty(CookieDefaults.SERVER_SETTING, base)
        val context = RuntimeEnvironment.getApplication()
        PrefsHolder.prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // commit writes synchronously, so the id is stored before any later step runs.
        PrefsHolder.prefs.edit().putString("pref_device_id", "stub-device").commit()
        val devices = GolfNotificationRepository(ServiceLocator.getNotificationService(), context)
        // Registers the device on the stub first; both fetchDevice checks read this record back.
        runBlocking { devices.setupDevice("fcm-1", isInit = true) }
        AnalyticsManager.cookieUrl = base
        CookieManager.getInstance().setCookie(base, "GOLF_REFRESH_TOKEN=stub-refresh")
        val scope = ProcessLifecycleOwner.get().lifecycleScope

        // Starts null so runUntil can tell a callback that has not run from a false result.
        var saved: Boolean? = null
        saveUserData(context, scope, { saved = it }, onlyGuid = true)
        runUntil { saved != null }
        assertEquals(true, saved)
        assertEquals("100001", PrefsHolder.prefs.getString("pref_user_no", ""))
        assertTrue(AnalyticsManager.isLoggedIn())
        assertEquals("100001", runBlocking { devices.fetchDevice() }!!.data!!.userNo)

        var reset = false
        resetUserData(context, scope, true) { reset = true }
        runUntil { reset }
        assertFalse(AnalyticsManager.isLoggedIn())
        // A null default makes this check fail if the key is removed rather than set to an empty
        // string.
        assertEquals("", PrefsHolder.prefs.getString("pref_user_no", null))
        assertNull(runBlocking { devices.fetchDevice() }!!.data!!.userNo)
    }

    /**
     * Polls up to 200 rounds, idling the main looper and sleeping 25 ms each, about 5 seconds in
     * all; the final assert fails the test if done is still false.
     */
    private fun runUntil(done: () -> Boolean) {
        for (step in 0 until 200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        assertTrue(done())
    }

    companion object {
        /**
         * Set in startStub before any test runs; reading base earlier throws.
         */
        private lateinit var stub: StubServerProcess
        private val base get() = stub.base

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StubServerProcess()
        }

        @AfterClass
        @JvmStatic
        fun stopStub() {
            // Cleared so the property does not carry over to later test classes in the same JVM.
            System.clearProperty(CookieDefaults.SERVER_SETTING)
            stub.stop()
        }
    }
}
