/*
 * Runs GolfNotificationRepository against the stub server. The stub runs as one process shared by
 * the class: it is started in startStub, pointed to by the server property before each test, and
 * stopped in stopStub. Each test checks a state change by reading it back through the same
 * repository. One test does setup, then update, then fetches the device; the other deletes an
 * archive and lists the archives again.
 */
package com.veltavo.talvozo.data.repository

import android.content.Context
import app.analytics.CookieDefaults
import com.veltavo.talvozo.StubServerProcess
import app.network.ServiceProvider
import com.veltavo.talvozo.data.api.GolfNotificationService
import com.veltavo.talvozo.data.model.DeviceUpdateRequest
import com.veltavo.talvozo.data.model.ServiceSettings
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The notification repository's state-changing jobs against the stub server (stubs/), started as a process. */
@RunWith(RobolectricTestRunner::class)
class StubServerRepositoriesTest {
    private lateinit var repository: GolfNotificationRepository

    @Before
    fun setUp() {
        System.setProperty(CookieDefaults.SERVER_SETTING, base)
        val context = RuntimeEnvironment.getApplication()
        PrefsHolder.prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // Only a device id is stored here; no access token is written, unlike the MockWebServer
        // tests.
        PrefsHolder.prefs.edit().putString("pref_device_id", "stub-device").commit()
        repository = GolfNotificationRepository(ServiceProvider(4)() as GolfNotificationService, context)
    }

    @Test
    fun setupThenUpdateDevice() = runBlocking {
        // setupDevice returns the stored device record, so the token and the notification flag can
        // be checked right away.
        val device = repository.setupDevice("fcm-1", isInit = true)!!.data!!
        assertEquals("fcm-1", device.token)
        assertEquals(true, device.isUseNotification)
        val update = DeviceUpdateRequest(false, ServiceSettings(isEvent = false), "fcm-2")
        // The arguments are positional: the notification flag, the service settings and the new
        // token.
        assertTrue(repository.updateDevice(device._id!!, update))
        val stored = repository.fetchDevice()!!.data!!
        assertEquals(device._id, stored._id)
        assertEquals(false, stored.isUseNotification)
        assertEquals(false, stored.service?.isEvent)
        // isSubscribe is still true even though the update's ServiceSettings sets only isEvent, so
        // the flags the update leaves out keep their stored values.
        assertEquals(true, stored.service?.isSubscribe)
        assertEquals("fcm-2", stored.token)
        // An unknown device id gives false, not an exception.
        assertFalse(repository.updateDevice("no-such-device", update))
    }

    @Test
    fun deleteThenListArchives() = runBlocking {
        val before = repository.fetchNotificationArchives()!!
        // The archive to delete is picked from the live list, so the test doesn't depend on which
        // archives the stub holds, as long as at least one is deletable.
        val deletable = before.first { it.deletable == true }
        assertTrue(repository.deleteNotificationArchive(deletable.id!!))
        val after = repository.fetchNotificationArchives()!!
        // Removing one id from the old list must give the new list in the same order, so the
        // delete removed only that archive.
        assertEquals(before.map { it.id } - deletable.id, after.map { it.id })
        // Deleting the same archive a second time fails.
        assertFalse(repository.deleteNotificationArchive(deletable.id!!))
        // This needs the stub to hold an archive marked non-deletable; if it holds none, first
        // throws before anything is asserted.
        assertFalse(repository.deleteNotificationArchive(before.first { it.deletable == false }.id!!))
    }

    companion object {
        private lateinit var stub: StubServerProcess
        /**
         * Reading base before startStub has run throws, because stub is lateinit.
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
