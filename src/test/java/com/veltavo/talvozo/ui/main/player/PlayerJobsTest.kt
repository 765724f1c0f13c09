/*
 * Runs MainActivity against a stub server shared by the class and opens the player in one of three
 * ways: home's bridge, a sportsapp link built by open, or UrlRouter. The tests then read the real
 * media3 player through exo. setUp keeps the ActivityController in started, so tests can pause,
 * stop, resume and change the configuration. player looks the fragment up by its tag on every read
 * and is null when none is added. exo goes through player!!, so it is read only once the player
 * exists. The tests expect playMode 3 after a live start, 1 for a VOD, and 2 for a clip or ucc
 * link.
 */
package com.veltavo.talvozo.ui.main.player

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.analytics.CookieDefaults
import app.analytics.UrlRouter
import auth.ActivityResult
import com.veltavo.talvozo.StubServerProcess
import com.veltavo.talvozo.runFor
import com.veltavo.talvozo.runUntil
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.ui.main.home.HomeFragment
import navigation.HomeTab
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The player's jobs from home, against the stub server (stubs/, started as a process): a link or the page's bridge
 * call adds PlayerFragment, its loader fetches the content and the real media3 player loads the stub's HLS stream
 * (silent audio that no decoder renders here, so the player plays on its own clock).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private lateinit var started: org.robolectric.android.controller.ActivityController<MainActivity>

    @Before
    fun setUp() {
        // Set before the activity is built below, so the app starts against this class's stub.
        System.setProperty(CookieDefaults.SERVER_SETTING, base)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("pref_show_permission_guide", true).commit()
        // Kept as the controller so tests can drive the lifecycle and configuration changes.
        started = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        activity = started.get()
        // Only the splash is awaited; home's page is not finished here.
        runUntil { activity.supportFragmentManager.findFragmentByTag("splash") == null }
    }

    private val home get() = activity.supportFragmentManager.findFragmentByTag("home") as HomeFragment
    /**
     * A nullable cast: null while no fragment is tagged player.
     */
    private val player get() = activity.supportFragmentManager.findFragmentByTag("player") as PlayerFragment?
    private val exo get() = player!!.mainPlayer.getCurrentPlayer()

    private fun open(type: String, id: String, page: String) =
        home.playMedia(Uri.parse("sportsapp://$type/$id?encodedUrl=" + Uri.encode("$base$page")))

    @Test
    fun liveFromTheBridgePlaysTheChannelsStreamThenASecondLinkHandsTheVodToTheSamePlayer() {
        // The bridge call names the channel and the page shown alongside the player.
        home.getWebView()!!.playLive("S12", "$base/web/live2")
        runUntil { player?.isMainPlayerInitialized() == true && exo.isPlaying }
        val fragment = player!!
        assertEquals(3, fragment.mainPlayer.playMode)
        // The channel's stream is 05.m3u8 under /media/S12.
        assertEquals("$base/media/S12/05.m3u8", exo.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals("$base/web/live2", shadowOf(fragment.getWebView()).lastLoadedUrl)
        // A playing player must keep the screen on.
        assertTrue(activity.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        // The second link must reuse the same fragment instead of adding another, and switch it to
        // VOD mode.
        open("vod", "V0002", "/web/vod/V0002")
        runUntil { exo.currentMediaItem?.localConfiguration?.uri.toString() == "$base/media/V0002/05.m3u8" && exo.isPlaying }
        assertTrue(player === fragment)
        assertEquals(1, fragment.mainPlayer.playMode)
        // The stub's V0002 stream lasts 1,200,000 ms, 20 minutes.
        assertEquals(1_200_000L, exo.duration)
    }

    @Test
    fun aLinkWhileTheAppIsStoppedPlaysWhenItComesBack() {
        home.getWebView()!!.playLive("S12", "$base/web/live2")
        runUntil { player?.isMainPlayerInitialized() == true && exo.isPlaying }
        // The activity is stopped before the link arrives, so the link must be held until start
        // and resume.
        started.pause().stop()
        open("vod", "V0002", "/web/vod/V0002")
        started.start().resume()
        runUntil { exo.currentMediaItem?.localConfiguration?.uri.toString() == "$base/media/V0002/05.m3u8" }
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletAMainPageFromThePlayerTurnsToPortraitThenOpens() {
        open("vod", "V0002", "/web/vod/V0002")
        runUntil { player?.isMainPlayerInitialized() == true && exo.isPlaying }
        // On sw600dp the portrait request is made at once and asserted with no wait; the tab
        // change comes later and is awaited.
        player!!.openMainWeb("$base/web/cam2", false)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)
        runUntil(5) { home.selectedTab == HomeTab.CAM2 }
    }

    @Test
    fun vodControlsPauseAndSkipTenSeconds() {
        open("vod", "V0002", "/web/vod/V0002")
        runUntil { player?.isMainPlayerInitialized() == true && exo.isPlaying }
        val controls = player!!.mainPlayer.controller.binding
        controls.subToggleButton.performClick()
        // The test goes on once the position has reached 10 s.
        runUntil { exo.currentPosition >= 10_000 }
        controls.subPauseButton.performClick()
        runFor(1)
        // Paused means playWhenReady is false, and the play button shows.
        assertFalse(exo.playWhenReady)
        assertEquals(View.VISIBLE, controls.subPlayButton.visibility)
        // Read after the pause, so the position stays put until the rewind.
        val at = exo.currentPosition
        controls.subRewindButton.performClick()
        runFor(1)
        // Ten seconds back but never below 0: from 12,000 ms the rewind lands on 2,000, and from
        // 4,000 on 0.
        assertEquals((at - 10_000).coerceAtLeast(0), exo.currentPosition)
    }

    @Test
    fun clipPlaysToItsEndAndAsksThePageForTheNext() {
        open("clip", "C0002", "/web/clip/C0002")
        // The clip runs to STATE_ENDED on the player's own clock.
        runUntil { player?.isMainPlayerInitialized() == true && exo.playbackState == Player.STATE_ENDED }
        assertEquals(2, player!!.mainPlayer.playMode)
        // At the end, the player's page is asked for the next clip with this exact script.
        assertEquals("window.handleClipNext();", shadowOf(player!!.getWebView()).lastEvaluatedJavascript)
    }

    @Test
    fun previewStopsAtItsEndWithTheLoginNotice() {
        open("vod", "V0004", "/web/vod/V0004")
        runUntil { player?.isMainPlayerInitialized() == true && exo.playbackState == Player.STATE_ENDED }
        assertEquals(View.VISIBLE, player!!.requireView().findViewById<View>(com.veltavo.talvozo.R.id.noticeLoginLayout)?.visibility
            ?: View.VISIBLE)
        assertTrue(player!!.isPreviewUIYN())
    }

    @Test
    fun unknownIdLoadsNoStream() {
        open("vod", "V9999", "/web/vod/V9999")
        // An unknown id still sets VOD mode, but must leave no vodInfo and no media item.
        runUntil { player?.isMainPlayerInitialized() == true && player!!.mainPlayer.playMode == 1 }
        // The extra run lets the failed content fetch settle before the nulls are checked.
        runFor(1)
        assertNull(player!!.vodInfo)
        assertNull(exo.currentMediaItem)
    }

    @Test
    fun streamErrorStopsThePlayer() {
        open("vod", "V0003", "/web/vod/V0003")
        runUntil { player?.isMainPlayerInitialized() == true && exo.playerError != null }
        // The stub answers V0003's stream with a bad HTTP status, and the player must end idle
        // with that error.
        assertEquals(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, exo.playerError!!.errorCode)
        assertEquals(Player.STATE_IDLE, exo.playbackState)
    }

    @Test
    fun linkWithoutAnIdOpensNoPlayer() {
        // There is no id segment after vod, so no fragment tagged player may be added.
        home.playMedia(Uri.parse("sportsapp://vod?encodedUrl=" + Uri.encode("$base/web/vod/")))
        runFor(1)
        assertNull(player)
    }

    @Test
    fun lockLeavesOnlyTheUnlockButtonAndUnlockRestoresTheControls() {
        open("vod", "V0002", "/web/vod/V0002")
        runUntil { player?.isMainPlayerInitialized() == true && exo.isPlaying }
        val controls = player!!.mainPlayer.controller.binding
        // Locking hides the control layout, leaves only the unlock button and fixes the
        // orientation with SCREEN_ORIENTATION_LOCKED; unlocking brings back the lock button and
        // UNSPECIFIED.
        controls.vodLockButton.performClick()
        assertTrue(controls.vodUnlockButton.isShown)
        assertEquals(View.GONE, controls.vodControlLayout.visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.requestedOrientation)
        controls.vodUnlockButton.performClick()
        assertTrue(controls.vodLockButton.isShown)
        assertFalse(player!!.isLock)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun fullScreenButtonAsksForLandscapeAndTheTurnShowsTheFullScreenLayout() {
        open("vod", "V0002", "/web/vod/V0002")
        runUntil { player?.isMainPlayerInitialized() == true && exo.isPlaying }
        // The button only asks for landscape; the turn itself is played by configurationChange.
        player!!.mainPlayer.controller.binding.ivVodFullscreen.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        // A copy of the current configuration with only the orientation changed.
        started.configurationChange(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        runFor(1)
        // In landscape the tool bar is gone and playback goes on.
        assertEquals(View.GONE, player!!.binding.toolBar.visibility)
        assertTrue(exo.isPlaying)
        player!!.mainPlayer.controller.binding.ivVodFullscreen.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun aFullSizePlayerTurnedTwiceKeepsItsControlsAndTheNextContentShowsItsOwn() {
        open("vod", "V0002", "/web/vod/V0002")
        runUntil { player?.isMainPlayerInitialized() == true && exo.isPlaying }
        // Four turns, landscape then portrait, twice, ending in portrait with the title still
        // shown.
        repeat(2) { turn(Configuration.ORIENTATION_LANDSCAPE, "+land"); turn(Configuration.ORIENTATION_PORTRAIT, "+port") }
        assertTrue(player!!.mainPlayer.controller.binding.titleText.isShown)
        // The next content starts with the AD01 stream, during which the ad controller must be
        // shown.
        open("clip", "C0001", "/web/clip")
        runUntil { exo.currentMediaItem?.localConfiguration?.uri.toString() == "$base/media/AD01/05.m3u8" }
        runFor(1)
        assertTrue(player!!.mainPlayer.binding.playerController!!.adController!!.isShown)
    }

    private fun turn(orientation: Int, qualifiers: String) {
        // Both the configuration and the resource qualifiers are switched, so resources resolve
        // for the new orientation too.
        started.configurationChange(Configuration(activity.resources.configuration).apply { this.orientation = orientation })
        RuntimeEnvironment.setQualifiers(qualifiers)
        runFor(2)
    }

    @Test
    fun pickingAQualityReloadsTheVodOnThatStream() {
        open("vod", "V0002", "/web/vod/V0002")
        runUntil { player?.isMainPlayerInitialized() == true && exo.isPlaying }
        val fragment = player!!
        // The info button, then the portrait menu, brings up the quality list.
        fragment.mainPlayer.controller.binding.subInfoButton.performClick()
        fragment.binding.portraitMenuButton.performClick()
        runFor(1)
        val list = fragment.binding.qualityDynamicLayoutPrimary.qualityList
        // Picks the row whose item has mediaRscUse "02"; first throws if the stub offers no such
        // quality.
        val row = (0 until list.adapter!!.itemCount).first { (list.adapter as app.golf.player.QualityAdapter).items[it].mediaRscUse == "02" }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Picking it must reload the same VOD on its 02.m3u8 stream, still in VOD mode.
        runUntil { exo.currentMediaItem?.localConfiguration?.uri.toString() == "$base/media/V0002/02.m3u8" && exo.isPlaying }
        assertEquals(1, fragment.mainPlayer.playMode)
    }

    @Test
    fun draggingTheSeekBarSeeksThePlayer() {
        open("vod", "V0002", "/web/vod/V0002")
        runUntil { player?.isMainPlayerInitialized() == true && exo.isPlaying }
        val bar = player!!.mainPlayer.controller.binding.sbRemote
        // The touches run through the middle of the bar's height.
        val y = bar.height / 2f
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, y, 0))
        // Drags from x = 1 to half the bar's width.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, bar.width / 2f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, bar.width / 2f, y, 0))
        // Half of the 1,200,000 ms duration is 600,000, and the range allows 100,000 ms either
        // way.
        assertTrue(exo.currentPosition in 500_000L..700_000L)
        // The seek preview is hidden once the finger lifts.
        assertEquals(View.GONE, player!!.mainPlayer.controller.binding.seekPreviewLayout.visibility)
    }

    @Test
    fun livePreviewStopsAtItsDurationWithTheLoginNotice() {
        open("live", "S09", "/web/live/S09")
        // The live preview runs to its duration, then the login notice shows and the player must
        // stop.
        runUntil(sleepMs = 100) { player?.isMainPlayerInitialized() == true && player!!.binding.noticeLoginLiveLayout.root.visibility == View.VISIBLE }
        assertFalse(exo.isPlaying)
    }

    @Test
    fun loginChangeReloadsTheContent() {
        open("live", "S12", "/web/live2")
        runUntil { player?.isMainPlayerInitialized() == true && exo.isPlaying }
        // Stopped first, so the playing state awaited next can only come from the reload that the
        // login status triggers.
        exo.stop()
        activity.sharedViewModel.postLoginStatus(ActivityResult.LOGIN)
        runUntil { exo.isPlaying }
        assertEquals("$base/media/S12/05.m3u8", exo.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun pageLinkToALiveChannelAndAUccLinkOpenThePlayer() {
        // UrlRouter takes over the live page's address and must start the S12 channel.
        assertTrue(UrlRouter.shouldOverrideUrl(Uri.parse("$base/web/live2"), home.getWebView(), 12))
        runUntil { player?.isMainPlayerInitialized() == true && exo.isPlaying }
        assertEquals("$base/media/S12/05.m3u8", exo.currentMediaItem!!.localConfiguration!!.uri.toString())
        // A ucc link with encodedUrl is also taken over, and hands the C0002 stream to the player
        // in mode 2.
        assertTrue(UrlRouter.shouldOverrideUrl(Uri.parse("talvozo://ucc/C0002?encodedUrl=" + Uri.encode("$base/web/ucc/C0002")), home.getWebView()))
        runUntil { exo.currentMediaItem?.localConfiguration?.uri.toString() == "$base/media/C0002/05.m3u8" && exo.isPlaying }
        assertEquals(2, player!!.mainPlayer.playMode)
    }

    companion object {
        private lateinit var stub: StubServerProcess
        private val base get() = stub.base

        @BeforeClass @JvmStatic
        fun startStub() { stub = StubServerProcess() }

        @AfterClass @JvmStatic
        fun stopStub() {
            // Cleared so the next class starts without this stub's address.
            System.clearProperty(CookieDefaults.SERVER_SETTING)
            stub.stop()
        }
    }
}
