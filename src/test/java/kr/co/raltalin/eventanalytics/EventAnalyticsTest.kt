/*
 * Runs the analytics SDK against an OkHttp MockWebServer started for each test. setUp points
 * CookieDefaults.SERVER_SETTING at the server and configures EventAnalytics for GOLF; tearDown
 * clears the property and shuts the server down. Each response must be enqueued before the call
 * that triggers its request, in the order the SDK sends them. After each call, takeRequest
 * collects the request and event() checks that it is a form-encoded POST with a json=<url-encoded
 * JSON> body before decoding it. Tests compare fields across successive events to see what carries
 * over between calls, such as tid, uuid, ctid and the tc counters.
 */
package kr.co.raltalin.eventanalytics

import analytics.internal.EventLogSender
import app.analytics.AnalyticsManager
import app.analytics.CookieDefaults
import java.net.URLDecoder
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kr.co.raltalin.eventanalytics.model.ContentType
import kr.co.raltalin.eventanalytics.model.EventModel
import kr.co.raltalin.eventanalytics.model.MessageModel
import kr.co.raltalin.eventanalytics.model.Service
import kr.co.raltalin.eventanalytics.model.ServiceEngagementCondition
import kr.co.raltalin.eventanalytics.model.ViewMode
import kr.co.raltalin.eventanalytics.model.ViewQuality
import kr.co.raltalin.eventanalytics.model.ViewScreenMode
import kr.co.raltalin.eventanalytics.model.ViewStatusModel
import kr.co.raltalin.eventanalytics.model.VodType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The SDK's jobs, each checked by what reaches a local collector (talvozo.server points the SDK at it). */
@RunWith(RobolectricTestRunner::class)
class EventAnalyticsTest {
    /**
     * JUnit builds a new test instance per test, so every test gets a fresh server.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // url("/") ends in a slash, and the SDK's requests then arrive at paths such as /events.
        System.setProperty(CookieDefaults.SERVER_SETTING, server.url("/").toString())
        EventAnalytics.configure2(RuntimeEnvironment.getApplication(), Service.GOLF, ServiceEngagementCondition())
        // Both debug flags start off. The last test turns the second one on to get the extra
        // /events.debug request.
        EventAnalytics.setDebugMode2(false, false)
    }

    @After
    fun tearDown() {
        System.clearProperty(CookieDefaults.SERVER_SETTING)
        server.shutdown()
    }

    private fun RecordedRequest.event(): JSONObject {
        // readUtf8 drains the recorded body, so event() can read each request only once.
        val body = body.readUtf8()
        assertEquals("POST", method)
        assertTrue(getHeader("Content-Type")!!.startsWith("application/x-www-form-urlencoded"))
        assertTrue(body, body.startsWith("json="))
        // Strips json= and URL-decodes the rest. Example: json=%7B%22ev%22%3A%22SV%22%7D becomes
        // {"ev":"SV"}.
        return JSONObject(URLDecoder.decode(body.removePrefix("json="), "UTF-8"))
    }

    private fun nextEvent(path: String = "/events"): JSONObject {
        // takeRequest returns null after 10 s without a request, and the !! then fails the test
        // instead of letting it hang.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals(path, request.path)
        return request.event()
    }

    @Test
    fun pageViewsGoToTheCollectorUnderOneTrackerId() {
        // One response for each page view.
        server.enqueue(MockResponse())
        server.enqueue(MockResponse())
        AnalyticsManager.sendPageView("홈")
        val first = nextEvent()
        AnalyticsManager.sendPageView("https://web.example/news")
        val second = nextEvent()

        assertEquals("SV", first.getString("ev"))
        assertEquals("P", first.getString("et"))
        assertEquals("2.1", first.getString("lv"))
        assertEquals("GOLF", first.getString("sid"))
        assertEquals("홈", first.getString("scr"))
        // vo goes from 0 to 1 across the two page views.
        assertEquals(0, first.getInt("vo"))
        // tid must be exactly 32 lowercase hex characters.
        assertTrue(first.getString("tid").matches(Regex("[0-9a-f]{32}")))
        assertTrue(first.getString("uuid").isNotEmpty())
        // A URL as a page name is sent under the web-view label; the page before is kept as pscr.
        assertEquals("웹뷰", second.getString("scr"))
        assertEquals("홈", second.getString("pscr"))
        assertEquals(1, second.getInt("vo"))
        assertEquals(first.getString("tid"), second.getString("tid"))
        assertEquals(first.getString("uuid"), second.getString("uuid"))
    }

    @Test
    fun contentPlayThenItsStatusShareTheContentTrackingId() {
        server.enqueue(MockResponse())
        server.enqueue(MockResponse())
        AnalyticsManager.logContentPlay("P1", "Golf Weekly", "sports", "S05", "Golf Channel", "C9", "Final round",
            ContentType.VOD, 4, null, "prod", ViewMode.NORMAL, ViewScreenMode.LANDSCAPE, ViewQuality.HD, VodType.CHARGE)
        val play = nextEvent()
        AnalyticsManager.contentPlayStatus("C9", ViewStatusModel(ViewMode.NORMAL, ViewQuality.HD, 600, 120, 30, false))
        val status = nextEvent()

        assertEquals("CV", play.getString("ev"))
        assertEquals("C9", play.getString("cid"))
        assertEquals("Final round", play.getString("ct"))
        // Enums are sent as short codes: VOD gives "V" and LANDSCAPE gives "LA".
        assertEquals("V", play.getString("cty"))
        assertEquals(4, play.getInt("ctn"))
        assertEquals("P1", play.getString("prid"))
        assertEquals("S05", play.getString("chid"))
        assertEquals("LA", play.getString("plsm"))
        assertEquals("CHARGE", play.getString("vty"))
        assertTrue(play.getString("ctid").matches(Regex("[0-9a-f]{32}")))
        assertEquals("CVS", status.getString("ev"))
        // The status is matched to the play through the same ctid.
        assertEquals(play.getString("ctid"), status.getString("ctid"))
        // prn comes from the earlier play call, not from the status model.
        assertEquals("Golf Weekly", status.getString("prn"))
        // The three numbers passed to ViewStatusModel (600, 120 and 30) appear as pld, plp and
        // plv.
        assertEquals(600, status.getInt("pld"))
        assertEquals(120, status.getInt("plp"))
        assertEquals(30, status.getInt("plv"))
    }

    @Test
    fun liveStatusTakesTheProgrammeOnAirFromTheFlagLookup() {
        server.enqueue(MockResponse())
        // Three responses, consumed in order: the play event, the flag lookup and the status
        // event.
        server.enqueue(MockResponse().setBody("""{"title":"Live now","program":{"programid":"P7","programtitle":"Open Day 2"}}"""))
        server.enqueue(MockResponse())
        AnalyticsManager.logContentPlay("P1", "Earlier show", "sports", "S05", "Golf Channel", "S05", "Golf Live",
            ContentType.LIVE, 0, null, "prod", ViewMode.NORMAL, ViewScreenMode.PORTRAIT, ViewQuality.HD, VodType.CHARGE)
        nextEvent()
        AnalyticsManager.contentPlayStatus("S05", ViewStatusModel(ViewMode.NORMAL, ViewQuality.HD, 0, 0, 10, false))
        // For LIVE, the status call first asks the on-air flag endpoint for the channel.
        assertEquals("/play-api/1.0/onair/channel/S05/flag", server.takeRequest(10, TimeUnit.SECONDS)!!.path)
        val status = nextEvent()

        assertEquals("CVS", status.getString("ev"))
        // The looked-up title and programme replace "Golf Live", P1 and "Earlier show" from the
        // play call.
        assertEquals("Live now", status.getString("ct"))
        assertEquals("P7", status.getString("prid"))
        assertEquals("Open Day 2", status.getString("prn"))
    }

    @Test
    fun pushSelectionCarriesTheMessage() {
        server.enqueue(MockResponse())
        EventAnalytics.logPushSelection2(MessageModel("m-17", "Tee time", "news"))
        val push = nextEvent()

        assertEquals("SP", push.getString("ev"))
        assertEquals("m-17", push.getString("msgid"))
        assertEquals("Tee time", push.getString("msgt"))
        assertEquals("news", push.getString("msgty"))
    }

    @Test
    fun anExpiredSessionGetsANewTrackerIdAndCountsAgain() {
        server.enqueue(MockResponse())
        server.enqueue(MockResponse())
        AnalyticsManager.sendPageView("홈")
        val before = nextEvent()
        // 30 idle minutes: move the session's expiry into the past.
        val session = EventAnalytics.tracker!!.tidSupplier
        // Reflection reaches the private expiresAt field. Date(0) lies before any current time, so
        // the next page view finds the session expired.
        session.javaClass.getDeclaredField("expiresAt").apply { isAccessible = true }.set(session, Date(0))
        AnalyticsManager.sendPageView("설정")
        val after = nextEvent()

        // The new session gets a new tid, keeps the same uuid, and raises each of tc, tcd, tcw and
        // tcm by one.
        assertNotEquals(before.getString("tid"), after.getString("tid"))
        assertEquals(before.getString("uuid"), after.getString("uuid"))
        assertEquals(before.getInt("tc") + 1, after.getInt("tc"))
        assertEquals(before.getInt("tcd") + 1, after.getInt("tcd"))
        assertEquals(before.getInt("tcw") + 1, after.getInt("tcw"))
        assertEquals(before.getInt("tcm") + 1, after.getInt("tcm"))
    }

    @Test
    fun onlyA200CountsAsSentAndViewerModeAlsoSendsToTheDebugCollector() {
        // Gathers the send callback's results; poll waits up to 10 s for each.
        val results = LinkedBlockingQueue<Boolean>()
        server.enqueue(MockResponse().setResponseCode(500))
        EventLogSender.sendLog(EventModel().apply { ev = "SV" }, results::put)
        // A 500 response is reported to the callback as false.
        assertEquals(false, results.poll(10, TimeUnit.SECONDS))
        assertEquals("/events", server.takeRequest(10, TimeUnit.SECONDS)!!.path)

        EventAnalytics.setDebugMode2(false, true)
        server.enqueue(MockResponse())
        server.enqueue(MockResponse())
        EventLogSender.sendLog(EventModel().apply { ev = "SV" }, results::put)
        // The two requests may arrive in either order, so their paths are compared as a set.
        val paths = setOf(server.takeRequest(10, TimeUnit.SECONDS)!!.path, server.takeRequest(10, TimeUnit.SECONDS)!!.path)
        assertEquals(setOf("/events", "/events.debug"), paths)
        // The callback reports true once a 200 comes back.
        assertEquals(true, results.poll(10, TimeUnit.SECONDS))
    }
}
