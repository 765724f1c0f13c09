/*
 * Drives the real MainActivity under Robolectric against a separately started stub server, opening
 * each player through HomeFragment.playMedia with a deep link and then checking what the player
 * loaded and what the stub logged. The companion starts one StubServerProcess for the whole class
 * and stops it at the end. Each test's setUp points the app at the stub through a system property
 * and clears the ad and event logs. open() must run before anything that reads the activity or
 * controller fields, because it is the only place that assigns them. Waits go through runUntil and
 * runFor with a condition or a step count rather than fixed sleeps.
 */
package com.veltavo.talvozo.ui.main.player

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.analytics.CookieDefaults
import com.veltavo.talvozo.R
import com.veltavo.talvozo.StubServerProcess
import com.veltavo.talvozo.runFor
import com.veltavo.talvozo.runUntil
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.ui.main.home.HomeFragment
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Player II against the stub server: the VAST pre-rolls and their tracking, the time machine, multi-view, the mini
 * player and the PiP window's buttons, each opened from home through the player's deep link.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerModesTest {
    /**
     * A getter, so each access returns the application Robolectric built for the current test
     * rather than one captured at construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    /**
     * Both fields are assigned only by open(). A test that reads them without calling open()
     * throws UninitializedPropertyAccessException. controller is kept so a test can recreate() the
     * activity.
     */
    private lateinit var activity: MainActivity
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    @Before
    fun setUp() {
        // Set before any activity is built so the app talks to the stub; stopStub clears it after
        // the last test.
        System.setProperty(CookieDefaults.SERVER_SETTING, base)
        // Granted in advance, so the notification permission is already held when the app checks
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // commit() writes synchronously, so the flag is stored before open() builds the activity.
        prefs.edit().putBoolean("pref_show_permission_guide", true).commit()
        // Each test reads these logs as if they held only its own requests. ads.log is removed,
        // and adsLog() returns an empty list until the stub writes it again. events.log is emptied
        // rather than deleted, because the analytics lambda reads it with no existence check.
        File(stub.logs, "ads.log").delete()
        File(stub.logs, "events.log").writeText("")
    }

    @Test
    fun adsAreTrackedInOrderThenTheMainVideoPlays() {
        val player = open("live", "S05")
        runUntil(60) { player.mainPlayer.playMode == 3 }
        val ads = adsLog()
        // Two VAST fetches for the golf site mean two pre-rolls were requested.
        assertEquals(2, ads.count { it.startsWith("/ads/vast.xml?c.site=golf") })
        // Keeps only the tracking hits and reduces each to the text after event=.
        val events = ads.filter { it.startsWith("/ads/track") }.map { it.substringAfter("event=") }
        val oneAd = listOf(setOf("impression", "start"), "firstQuartile", "midpoint", "thirdQuartile", "complete")
        // Each ad yields six tracking hits. Impression and start are compared as a set because
        // their arrival order at the stub is not fixed, while the four quartile events must arrive
        // in order. Example: [start, impression, firstQuartile, midpoint, thirdQuartile, complete]
        // becomes {start, impression} followed by the four, matching oneAd. A count that is not a
        // multiple of six leaves a short last chunk and fails.
        assertEquals(oneAd + oneAd, events.chunked(6).flatMap { listOf(it.take(2).toSet()) + it.drop(2) })
        // The collector got the two ad views and one content play.
        val analytics = { File(stub.logs, "events.log").readLines().map { Regex("\"ev\":\"(\\w+)\"").find(it)!!.groupValues[1] } }
        // Polls because analytics events reach the stub asynchronously. The lambda re-reads the
        // file on every call. Every line must hold an "ev" field, or the !! throws.
        runUntil { analytics().count { it == "ADV" } == 2 && analytics().count { it == "CV" } == 1 }
        // Only the content item is expected to carry the token query.
        assertTrue(mediaUri(player.mainPlayer).endsWith("/media/S05/05.m3u8?token=stub"))
    }

    @Test
    fun failingAdsGiveWayToTheNextAndDevModeSkips() {
        // With force-skip on, textView is expected to become visible during an ad and to act as
        // the skip control.
        prefs.edit().putBoolean("pref_is_ad_skip", true).commit()
        val player = open("live", "S07")
        runUntil { player.mainPlayer.binding.textView.visibility == View.VISIBLE }
        // At this point the player is still on the ad's media, not the channel's.
        assertTrue(mediaUri(player.mainPlayer).endsWith("/media/AD01/05.m3u8"))
        player.mainPlayer.binding.textView.performClick()
        runUntil { player.mainPlayer.playMode == 3 }
        val ads = adsLog()
        // S07's chain must try the empty and broken VAST responses before the working one, so each
        // failing ad hands over to the next. The query is stripped before comparing.
        assertEquals(listOf("/ads/vast_empty.xml", "/ads/vast_broken.xml", "/ads/vast.xml"), ads.filter { ".xml" in it }.map { it.substringBefore('?') })
        assertTrue(ads.any { it.endsWith("event=skip") }) // the impression may reach the stub after the skip
        assertTrue(mediaUri(player.mainPlayer).endsWith("/media/S07/05.m3u8"))
    }

    @Test
    fun aClipWhoseOnlyAdFailsPlaysItself() {
        val player = open("clip", "C0003")
        runUntil { player.mainPlayer.getCurrentPlayer().isPlaying }
        assertTrue(mediaUri(player.mainPlayer).endsWith("/media/C0003/05.m3u8"))
        // Comparing the whole log shows there was exactly one empty VAST fetch and no tracking hit
        // at all.
        assertEquals(listOf("/ads/vast_empty.xml"), adsLog().map { it.substringBefore('?') })
    }

    @Test
    fun anABRepeatRangeLoops() {
        val player = open("vod", "V0002")
        val exo = player.mainPlayer.getCurrentPlayer()
        // The repeat icon is tapped only after playback has moved past 1000 ms.
        runUntil { exo.isPlaying && exo.currentPosition > 1000 }
        player.mainPlayer.controller.binding.repeatIcon.performClick()
        // The pair is read right after the tap; A and B are expected to lie exactly 60 000 ms
        // apart.
        val (a, b) = player.mainPlayer.controller.let { it.repeatA to it.repeatB }
        assertTrue(player.mainPlayer.controller.repeatEnabled)
        assertEquals(60_000L, b - a)
        exo.seekTo(b - 500)
        // After seeking to 500 ms before B, normal playback would move past B − 500. Landing in
        // [A, B − 10 s) instead shows the player wrapped back toward A.
        runUntil { exo.currentPosition in a until b - 10_000 }
        player.mainPlayer.controller.binding.repeatIcon.performClick()
        assertFalse(player.mainPlayer.controller.repeatEnabled)
        // A second tap turns repeat off and resets A to -1.
        assertEquals(-1L, player.mainPlayer.controller.repeatA)
    }

    @Test
    fun theTimeMachineIsRefusedWhenLoggedOut() {
        val player = liveWithoutAds("S05")
        player.mainPlayer.controller.binding.ivLiveTimeMachine.performClick()
        // With no login, the time-machine button opens a PopupFragment, and the stream must not
        // gain the &DVR suffix.
        runUntil { activity.supportFragmentManager.fragments.any { it is com.veltavo.talvozo.ui.component.popup.PopupFragment } }
        assertFalse(mediaUri(player.mainPlayer).endsWith("&DVR"))
    }

    @Test
    fun multiViewShowsTheOtherChannelMutedAndSwaps() {
        val player = liveWithoutAds("S05")
        player.mainPlayer.controller.binding.multiViewIcon.performClick()
        // The inset is multiView's first child. A lambda re-reads it on each call, because the
        // view only appears after the tap.
        val inset = { player.mainPlayer.multiView.getChildAt(0) as? app.golf.player.GolfPlayerView }
        runUntil { inset()?.let { mediaUri(it).endsWith("/media/S12/05.m3u8") } == true }
        // The inset plays S12 with volume 0.
        assertEquals(0f, inset()!!.player.volume)
        player.mainPlayer.binding.ivToggleMulti.performClick()
        // The toggle swaps the streams: the main view gets S12 and the inset gets S05 with its
        // token query.
        runUntil { mediaUri(player.mainPlayer).endsWith("/media/S12/05.m3u8") }
        assertTrue(mediaUri(inset()!!).endsWith("/media/S05/05.m3u8?token=stub"))
        player.mainPlayer.binding.ivCloseMulti.performClick()
        runUntil { player.mainPlayer.multiView.childCount == 0 }
    }

    @Test
    fun theMultiViewPlayerIsReleasedWhenTheScreenIsRecreated() {
        val player = liveWithoutAds("S05")
        player.mainPlayer.controller.binding.multiViewIcon.performClick()
        runUntil { player.mainPlayer.multiView.getChildAt(0) is app.golf.player.GolfPlayerView }
        // A reference is taken before recreate(), because after recreation multiView belongs to
        // the new screen.
        val inset = player.mainPlayer.multiView.getChildAt(0) as app.golf.player.GolfPlayerView
        controller.recreate()
        runFor(1)
        assertNull(inset.parent)
        // The old inset must be detached from its parent and its player left in STATE_IDLE.
        assertEquals(androidx.media3.common.Player.STATE_IDLE, inset.player.playbackState)
    }

    @Test
    fun chatOpensTheSideWebViewOnTheConfigsUrlAndCloseRemovesIt() {
        val player = liveWithoutAds("S05")
        // Looked up once, so the same WebView instance is checked before and after the taps.
        val chat = player.requireView().findViewById<android.webkit.WebView>(R.id.webView)
        player.mainPlayer.controller.binding.chatButton.performClick()
        runFor(1)
        assertTrue(chat.isShown)
        // The chat URL is built from the stub base and the channel id.
        assertEquals("$base/web/chat/S05", shadowOf(chat).lastLoadedUrl)
        player.mainPlayer.controller.binding.chatCloseButton.performClick()
        runFor(1)
        assertFalse(chat.isShown)
    }

    @Test
    fun backMakesTheMiniPlayerWhoseCloseRemovesThePlayer() {
        val player = liveWithoutAds("S05")
        // Calls the hidden ValueAnimator.setDurationScale through reflection so every animation
        // runs five times longer.
        android.animation.ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 5f)
        // Back on a playing player is expected to shrink it into the mini player rather than
        // leave.
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil { player.isPipMode() }
        player.onTogglePipController()
        // The mini controller's close button fades in, so the test waits for full alpha before
        // tapping it.
        runUntil { player.requireView().findViewById<View>(R.id.ivMiniClose).alpha == 1f }
        player.onMiniPlayerControllerClick(R.id.ivMiniClose)
        runUntil { !player.isAdded }
        // The buttons' fade, slowed by the animation scale a user may set, ends after the player's view is gone.
        runFor(2)
        // Closing the mini player must leave the player with playWhenReady false.
        assertFalse(player.mainPlayer.getCurrentPlayer().playWhenReady)
    }

    @Test
    fun thePipButtonEntersPipWhoseWindowsPauseAndPlayReachThePlayer() {
        val player = liveWithoutAds("S05")
        val exo = player.mainPlayer.getCurrentPlayer()
        // Checked first, so the pause that follows is shown to come from the broadcast.
        assertTrue(exo.playWhenReady)
        player.mainPlayer.controller.binding.pipButton.performClick()
        runUntil { activity.isInPictureInPictureMode }
        // Sent to this package's MEDIA_CONTROL action the way the PiP window's buttons send it.
        // control_type 2 is expected to pause and 1 to resume.
        app.sendBroadcast(Intent("com.veltavo.talvozo.MEDIA_CONTROL").setPackage(app.packageName).putExtra("control_type", 2))
        runUntil { !exo.playWhenReady }
        app.sendBroadcast(Intent("com.veltavo.talvozo.MEDIA_CONTROL").setPackage(app.packageName).putExtra("control_type", 1))
        runUntil { exo.playWhenReady }
    }

    /** A live channel past its ads, skipped at once through dev mode's ad force-skip. */
    private fun liveWithoutAds(channel: String): PlayerFragment {
        // Stored before open(), so the player sees it when it starts.
        prefs.edit().putBoolean("pref_is_ad_skip", true).commit()
        val player = open("live", channel)
        runUntil {
            // Each poll taps the skip view whenever it is visible, so several pre-rolls are
            // skipped in turn until playMode reads 3.
            player.mainPlayer.binding.textView.takeIf { it.visibility == View.VISIBLE }?.performClick()
            player.mainPlayer.playMode == 3
        }
        runFor(1)
        return player
    }

    private fun open(type: String, id: String): PlayerFragment {
        // Built from the launcher intent so the app starts as it would from the home screen.
        // setup() takes the activity through to resumed.
        controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        activity = controller.get()
        // Home can be looked up only once the splash fragment is gone.
        runUntil { activity.supportFragmentManager.findFragmentByTag("splash") == null }
        val home = activity.supportFragmentManager.findFragmentByTag("home") as HomeFragment
        home.playMedia(Uri.parse("sportsapp://$type/$id?encodedUrl=" + Uri.encode("$base/web/$type/$id")))
        // Waits for both the fragment and its main player, so callers can read mainPlayer
        // immediately.
        runUntil { (activity.supportFragmentManager.findFragmentByTag("player") as? PlayerFragment)?.isMainPlayerInitialized() == true }
        return activity.supportFragmentManager.findFragmentByTag("player") as PlayerFragment
    }

    /**
     * When no item is loaded, toString() on the null Uri yields "null". endsWith checks then fail
     * instead of throwing.
     */
    private fun mediaUri(view: app.golf.player.GolfPlayerView) = view.player.currentMediaItem?.localConfiguration?.uri.toString()

    /**
     * A missing file means no ad request was made yet, which gives an empty list.
     */
    private fun adsLog() = File(stub.logs, "ads.log").takeIf { it.exists() }?.readLines().orEmpty()

    companion object {
        private lateinit var stub: StubServerProcess
        // Read through stub, so it is valid only after startStub has run.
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
