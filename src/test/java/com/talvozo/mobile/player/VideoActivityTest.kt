/*
 * Robolectric tests that launch VideoActivity with string extras and follow what it plays against
 * a stub server process shared by the class. The fragment tagged "VideoFragment" holds the current
 * item: link() reads its KeyLinkUrl argument and url() its KeyContentUrl, and runUntil polls these
 * while the stub answers. setUp() points the app at the stub and clears ads.log, so tracking()
 * sees only this test's hits. tearDown() resets the static MobileIniConfig.adPath, so one test's
 * ad tag doesn't reach the next.
 */
package com.talvozo.mobile.player

import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.media3.common.Player
import app.analytics.CookieDefaults
import com.veltavo.talvozo.R
import com.veltavo.talvozo.StubServerProcess
import com.veltavo.talvozo.runUntil
import java.io.File
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.MobileIniConfig
import unnamed.VideoFragment

/**
 * The older version's video screen from its intent, against the stub server (stubs/, started as a process). No
 * decoder renders frames here, so where an item's playing matters the test reports what the player would (ready,
 * ended) to the fragment, as ExoPlayer does.
 */
@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        System.setProperty(CookieDefaults.SERVER_SETTING, stub.base)
        File(stub.logs, "ads.log").delete()
    }

    @After
    fun tearDown() {
        // adPath is static, so without this reset the next test would start with this test's ad
        // tag.
        MobileIniConfig.adPath = ""
    }

    @Test
    fun liveTypePlaysItsPreRollAdsEachTrackedThenTheResolvedStream() {
        MobileIniConfig.adPath = "${stub.base}/vast/CF1" // as MobileIni.jsp's answer sets it
        val activity = launch("type" to "O", "quality" to "HIGH")
        // KeyLinkUrl holds the click-through address of the ad being played, which shows which ad
        // is on.
        runUntil { link(activity) == "${stub.base}/web/ad/CF1" }
        val ad = fragment(activity)!!
        // Reported by the test as the player would once the ad plays; the tracking checked below
        // expects CF1's impression and start.
        ad.onPlaybackStateChanged(Player.STATE_READY)
        ad.requireView().findViewById<View>(R.id.video_player_view).performClick()
        // A tap on the player view is expected to open the ad's link in another activity.
        assertEquals("${stub.base}/web/ad/CF1", shadowOf(activity).nextStartedActivity.dataString)
        // Ending CF1 moves on to the next pre-roll ad, PREPLUS1, which the test then skips.
        ad.onPlaybackStateChanged(Player.STATE_ENDED)
        runUntil { link(activity) == "${stub.base}/web/ad/PREPLUS1" }
        fragment(activity)!!.requireView().findViewById<View>(R.id.video_btn_skip).performClick()
        runUntil { url(activity) == "${stub.base}/media/S05/05.m3u8" }
        assertEquals("N", fragment(activity)!!.requireArguments().getString("END_AD_YN"))
        // The stub writes the tracking hits as they arrive, so the test waits for all six before
        // comparing.
        runUntil { tracking().size == 6 }
        // Compared as sets, so the order of the hits doesn't matter: four events for CF1 and two
        // for PREPLUS1.
        assertEquals(setOf("ad=CF1&event=impression", "ad=CF1&event=start", "ad=CF1&event=click", "ad=CF1&event=complete",
            "ad=PREPLUS1&event=impression", "ad=PREPLUS1&event=skip"), tracking().toSet())
    }

    @Test
    fun theQualityButtonSwitchesTheLiveStream() {
        val activity = launch("type" to "O", "quality" to "HIGH") // no MobileIni answer: the empty first ad tag is passed over
        runUntil { link(activity) == "${stub.base}/web/ad/PREPLUS1" }
        fragment(activity)!!.requireView().findViewById<View>(R.id.video_btn_skip).performClick()
        runUntil { url(activity) == "${stub.base}/media/S05/05.m3u8" }
        activity.findViewById<View>(R.id.main_btn_quality).performClick()
        // One press of the quality button switches from the HIGH stream 05.m3u8 to 02.m3u8 and
        // sets quality to "NORMAL".
        runUntil { url(activity) == "${stub.base}/media/S05/02.m3u8" }
        assertEquals("NORMAL", activity.quality)
    }

    @Test
    fun directTypePlaysItsUrlAndItsEndFinishesTheScreen() {
        val activity = launch("type" to "DIRECT", "path" to "${stub.base}/media/C0002/05.m3u8")
        runUntil { fragment(activity)?.player != null }
        val fragment = fragment(activity)!!
        assertEquals("${stub.base}/media/C0002/05.m3u8", fragment.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // No ad follows a DIRECT item, so its end is expected to finish the screen.
        fragment.onPlaybackStateChanged(Player.STATE_ENDED)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theVolumeKeysReachTheController() {
        val activity = launch("type" to "DIRECT", "path" to "${stub.base}/media/C0002/05.m3u8")
        runUntil { fragment(activity)?.player != null }
        val audio = activity.getSystemService(AudioManager::class.java)
        // Starting at 5 leaves room both ways; the level is read back before the keys, and each
        // key must move it by exactly one: 5 to 6 and back to 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        val volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)))
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun aMissingPathOrAnUnknownStreamShowsTheFileErrorAndNoNetworkTheNetworkError() {
        val noPath = launch("type" to "R")
        assertEquals(app.getString(R.string.dialog_msg_error_file), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(fragment(noPath))

        val unknown = launch("type" to "O", "path" to "${stub.base}/livestream/xml/none/none")
        // Reset after the launch, so the dialog awaited next is the one raised by the stub's
        // answer for the unknown stream.
        ShadowAlertDialog.reset()
        runUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(app.getString(R.string.dialog_msg_error_file), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(url(unknown))

        // With no active network, the next launch is expected to show the network error instead of
        // playing; its positive button then closes the screen.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = launch("type" to "DIRECT", "path" to "${stub.base}/media/C0002/05.m3u8")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.dialog_msg_error_network), shadowOf(dialog).message)
        assertNull(fragment(offline))
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(offline.isFinishing)
    }

    /**
     * Each pair becomes a string extra; setup() brings the activity to resumed.
     */
    private fun launch(vararg extras: Pair<String, String>): VideoActivity {
        val intent = Intent(app, VideoActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
    }

    private fun fragment(activity: VideoActivity) = activity.supportFragmentManager.findFragmentByTag("VideoFragment") as VideoFragment?

    private fun url(activity: VideoActivity) = fragment(activity)?.arguments?.getString("KeyContentUrl")

    private fun link(activity: VideoActivity) = fragment(activity)?.arguments?.getString("KeyLinkUrl")

    /**
     * A missing log counts as no hits; only lines starting with /ads/track? are kept, reduced to
     * their query strings.
     */
    private fun tracking() = File(stub.logs, "ads.log").let { if (it.exists()) it.readLines() else emptyList() }
        .filter { it.startsWith("/ads/track?") }.map { it.substringAfter('?') }

    companion object {
        private lateinit var stub: StubServerProcess

        @BeforeClass @JvmStatic
        fun startStub() {
            stub = StubServerProcess()
        }

        @AfterClass @JvmStatic
        fun stopStub() = stub.stop()
    }
}
