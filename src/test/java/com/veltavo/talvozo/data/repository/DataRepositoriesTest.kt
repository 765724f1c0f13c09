/*
 * Runs the data-layer repositories against a MockWebServer that lives for one test, with its URL
 * set in the CookieDefaults.SERVER_SETTING property so the services ServiceProvider builds send
 * their requests to it. Each test queues a response with answer, calls one repository method and
 * checks what it parsed. It then reads the recorded request with takeRequest to check the path,
 * method, headers or body. Last, it queues a failing status to check that the method returns null
 * or false. The server hands out responses in the order they were queued, so each call needs its
 * own response queued before it runs.
 */
package com.veltavo.talvozo.data.repository

import android.content.Context
import app.analytics.CookieDefaults
import app.golf.player.ContentType2
import app.network.ServiceProvider
import com.veltavo.talvozo.data.api.GolfContentService
import com.veltavo.talvozo.data.api.GolfNotificationService
import com.veltavo.talvozo.data.api.PlayService
import com.veltavo.talvozo.data.api.StaticCloudService
import kotlinx.coroutines.runBlocking
import media.util.PrefsHolder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The data layer's jobs through the app's own services and repositories, against a local HTTP server. */
@RunWith(RobolectricTestRunner::class)
class DataRepositoriesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server, which setUp
     * starts and tearDown shuts down.
     */
    private val server = MockWebServer()
    private lateinit var context: Context

    @Before
    fun setUp() {
        server.start()
        // The property is cleared in tearDown so that no later test class reaches this stopped
        // server.
        System.setProperty(CookieDefaults.SERVER_SETTING, server.url("/").toString())
        context = RuntimeEnvironment.getApplication()
        PrefsHolder.prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // commit writes the values before the first request is made; fetchNotificationArchives
        // checks that dev-1 and tok come back as the X-Gns-Device-Id header and as "Bearer tok".
        PrefsHolder.prefs.edit().putString("pref_device_id", "dev-1").putString("pref_service_access_token", "tok").commit()
    }

    @After
    fun tearDown() {
        System.clearProperty(CookieDefaults.SERVER_SETTING)
        server.shutdown()
    }

    /**
     * The default body "{}" is an empty JSON object, which is enough for calls whose result
     * depends only on the status code.
     */
    private fun answer(code: Int, body: String = "{}") = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * The cast to T is unchecked, so a slot paired with the wrong service type fails with
     * ClassCastException where the result is first used as that type, not inside this helper.
     */
    private fun <T> service(slot: Int) = @Suppress("UNCHECKED_CAST") (ServiceProvider(slot)() as T)

    /**
     * Builds a new repository on each call, always from slot 4 and the same context.
     */
    private fun notifications() = GolfNotificationRepository(service<GolfNotificationService>(4), context)

    @Test
    fun fetchConfig() = runBlocking {
        val repository = StaticCloudRepository(service<StaticCloudService>(1))
        answer(200, """{"web":{"front":{"origin":"https://web.example/"}},"player":{"liveTimeShiftChannels":["S05"]}}""")
        val config = repository.fetchConfig()!!
        assertEquals("https://web.example/", config.web?.front?.origin)
        assertEquals(listOf("S05"), config.player?.liveTimeShiftChannels)
        // The request is taken only after the fetch returns, so the path checked is the one that
        // fetchConfig really sent.
        assertEquals("/app/config.json", server.takeRequest().path)
        answer(500)
        // A 500 status gives null, not an exception.
        assertNull(repository.fetchConfig())
    }

    @Test
    fun fetchLive() = runBlocking {
        val repository = PlayRepository(service<PlayService>(2))
        answer(200, """{"onair":{"info":{"title":"Tour live"}}}""")
        assertEquals("Tour live", repository.fetchLive("S05", "jwt", Quality.HD)?.onair?.info?.title)
        // The channel goes into the path, while the jwt token and the query values that follow
        // from Quality.HD go into the query string.
        assertEquals("/play-api/golf/1.0/onair/channel/S05?jwt-token=jwt&platform=mobileapp&protocol=hls&rscuse=05",
            server.takeRequest().path)
        answer(404)
        // Called without a token or a quality, so the method's defaults are used; a 404 gives
        // null.
        assertNull(repository.fetchLive("S99"))
    }

    @Test
    fun fetchVod() = runBlocking {
        val repository = GolfContentRepository(service<GolfContentService>(3))
        answer(200, """{"vod":{"info":{"title":"Final round"},"source":{"preview":{"json":"p.json"}}}}""")
        val vod = repository.fetchPlayerMedia("V0001", null, null, ContentType2.VOD)?.vod
        assertEquals("Final round", vod?.info?.title)
        assertEquals("p.json", vod?.source?.preview?.json)
        // A null jwt token is sent as an empty jwtToken= parameter, and ContentType2.VOD shows up
        // as mdaDiv=vod.
        assertEquals("/content/videos/player/V0001?jwtToken=&platform=mobileapp&protocol=hls&rscuse=02&mdaDiv=vod",
            server.takeRequest().path)
        answer(404)
        assertNull(repository.fetchPlayerMedia("V9999", contentType = ContentType2.VOD))
    }

    /** An SMR program id is turned into the content API's program id before the fetch. */
    @Test
    fun fetchSmrProgram() = runBlocking {
        val repository = GolfContentRepository(service<GolfContentService>(3))
        answer(200, """{"programId":"00123","title":"Tour Weekly","weeks":["SAT"]}""")
        // Worked example: "S01_V0123" is requested as program 00123.
        assertEquals("Tour Weekly", repository.fetchSmrProgram("S01_V0123")?.title)
        assertEquals("/content/programs/00123", server.takeRequest().path)
        answer(404)
        assertNull(repository.fetchSmrProgram("S01_P456"))
        // "S01_P456" becomes P456, and the request is still sent and recorded even though the 404
        // makes the result null.
        assertEquals("/content/programs/P456", server.takeRequest().path)
    }

    @Test
    fun fetchNotificationArchives() = runBlocking {
        answer(200, """{"status":200,"data":[{"_id":"a1","deletable":true,"message":{"topic":"notice","title":"Hello"}}]}""")
        val archives = notifications().fetchNotificationArchives()!!
        assertEquals("a1", archives.single()._id)
        assertEquals("Hello", archives.single().message?.title)
        val request = server.takeRequest()
        assertEquals("dev-1", request.getHeader("X-Gns-Device-Id"))
        // Both headers come from the prefs written in setUp, which shows the repository reads them
        // from PrefsHolder.
        assertEquals("Bearer tok", request.getHeader("Authorization"))
        answer(401)
        // A 401 gives null, just as the server errors do.
        assertNull(notifications().fetchNotificationArchives())
    }

    /** Only 200 counts: another success code such as 204 is a failure too. */
    @Test
    fun deleteNotificationArchive() = runBlocking {
        answer(200)
        assertTrue(notifications().deleteNotificationArchive("a1"))
        val request = server.takeRequest()
        // Method and path are joined into one string, so a single assertion checks both.
        assertEquals("DELETE /notification-api/archives/a1", "${request.method} ${request.path}")
        answer(403)
        assertFalse(notifications().deleteNotificationArchive("a2"))
        // A 204 is queued without a body. answer would add "{}", and OkHttp rejects a 204 whose
        // Content-Length isn't zero, so this false would then come from that error rather than
        // from the status check.
        server.enqueue(MockResponse().setResponseCode(204))
        assertFalse(notifications().deleteNotificationArchive("a3"))
    }

    @Test
    fun setupDevice() = runBlocking {
        answer(200, """{"status":200,"data":{"_id":"d1","isUseNotification":true,"service":{"isEvent":true}}}""")
        val response = notifications().setupDevice("fcm", isInit = true)!!
        assertEquals("d1", response.data?._id)
        assertEquals(true, response.data?.service?.isEvent)
        val request = server.takeRequest()
        assertEquals("PUT /notification-api/devices/setup", "${request.method} ${request.path}")
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("\"token\":\"fcm\"") && body.contains("\"isInit\":true") &&
            body.contains("\"platform\":{\"os\":{\"family\":\"Android\""))
        answer(500)
        // isInit is left at its default here; a 500 gives null.
        assertNull(notifications().setupDevice("fcm"))
    }

    /** The VAST document of an ad tag becomes the ad's media, length, skip offset and tracking URLs. */
    @Test
    fun fetchAdVast() = runBlocking {
        val repository = PlayRepository(service<PlayService>(5))
        answer(200, """<VAST version="3.0"><Ad><InLine><AdTitle> Spring </AdTitle><Creatives><Creative>
            <Linear skipoffset="00:00:05"><Duration>00:01:02</Duration><TrackingEvents>
            <Tracking event="start">https://t.example/start</Tracking></TrackingEvents>
            <MediaFiles><MediaFile>https://m.example/ad.mp4</MediaFile></MediaFiles></Linear>
            </Creative></Creatives></InLine></Ad></VAST>""")
        // fetchAdVast takes a full URL rather than a path under the server property, so here it
        // points at the mock server directly.
        val ad = repository.fetchAdVast(server.url("/ads/vast.xml").toString())!!
        // The title's surrounding spaces are trimmed: " Spring " becomes "Spring".
        assertEquals("Spring", ad.adTitle)
        assertEquals("https://m.example/ad.mp4", ad.mediaUrl)
        // The duration 00:01:02 becomes 62 seconds (1×60+2), and skipoffset 00:00:05 becomes 5.
        assertEquals(62, ad.duration)
        assertEquals(5, ad.skipOffset)
        assertEquals("https://t.example/start", ad.trackingEventStartUrl)
        answer(200, "<VAST><Ad><InLine><Creatives><Creative><Linear skipoffset=\"25%\"><Duration>00:00:20.500</Duration></Linear></Creative></Creatives></InLine></Ad></VAST>")
        val share = repository.fetchAdVast(server.url("/ads/share.xml").toString())!!
        assertEquals(20, share.duration)
        // Worked example: a 25% offset of the 20.5-second duration gives 5, and the duration
        // itself is reported as 20, with the fraction dropped.
        assertEquals(5, share.skipOffset)
        answer(200, "<VAST><Ad><InLine><Creatives><Creative><Linear skipoffset=\"5s\"/></Creative></Creatives></InLine></Ad></VAST>")
        // An offset written as "5s" with no Duration element makes the whole result null.
        assertNull(repository.fetchAdVast(server.url("/ads/bad.xml").toString()))
    }
}
