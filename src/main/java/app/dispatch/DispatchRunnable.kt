package app.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Bundle
import android.view.TouchDelegate
import android.view.View

import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView

import analytics.internal.LiveDataUpdater
import analytics.internal.TidCounter
import app.analytics.debug.AnalyticsLogger

import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.common.util.concurrent.y_2
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.gson.Gson
import com.mohammedalaa.seekbar.DoubleValueSeekBarView

import executor.SerialExecutor

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL

import javax.net.ssl.HttpsURLConnection

import kr.co.raltalin.eventanalytics.EventAnalytics
import kr.co.raltalin.eventanalytics.model.LiveData

import tags.ViewTagger

/**
 * One Runnable that carries one action, chosen by type. Target and arg are cast to the types that
 * branch expects, so a mismatched pair fails with ClassCastException when run, not when
 * constructed.
 */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val type: Int
) : Runnable {
    companion object { const val TYPE_FONT_CALLBACK_APPLY = 0; const val TYPE_ACTIVITY_NOTIFICATION = 1; const val TYPE_FRAGMENT_PLAYER_BUNDLE = 2; const val TYPE_WEB_MEDIA_BUNDLE = 3; const val TYPE_APPLICATION_TRACKING_ID = 4; const val TYPE_APPLICATION_LIVE_DATA_QUERY = 5; const val TYPE_FRAGMENT_NOTIFICATION_LIST = 6 }
    override fun run() {
        // Any type outside 0 to 23 falls to the view-tagging branch, which then requires a
        // ViewTagger target and an array of views.
        when (type) {
            TYPE_FONT_CALLBACK_APPLY -> {
                (target as FontCallback).applyTypeface(arg as Typeface)
            }
            TYPE_ACTIVITY_NOTIFICATION -> {
                val app = target as com.veltavo.talvozo.ui.main.MainActivity
                val data = arg as android.net.Uri
                com.veltavo.talvozo.ui.base.BaseActivity.navigateForNotificationUri(app, data)
            }
            TYPE_FRAGMENT_PLAYER_BUNDLE -> {
                val playFragment = target as com.veltavo.talvozo.ui.main.player.PlayerFragment
                val data = arg as Bundle
                com.veltavo.talvozo.ui.base.BaseFragment.notifyPlayerBundle(playFragment, data)
            }
            TYPE_WEB_MEDIA_BUNDLE -> {
                val webFragment = target as com.veltavo.talvozo.ui.base.BaseWebFragment
                val data = arg as android.net.Uri
                com.veltavo.talvozo.ui.base.BaseWebFragment.playMediaUri(webFragment, data)
            }
            TYPE_APPLICATION_TRACKING_ID -> {
                EventAnalytics.fetchAdId(target as com.veltavo.talvozo.TalvoZoApplication, arg as TidCounter)
            }
            // Every path ends in a callback: success passes true with the parsed data, failure
            // passes false with null.
            TYPE_APPLICATION_LIVE_DATA_QUERY -> {
                EventAnalytics.getLiveInfo(target as String, arg as LiveDataUpdater)
            }
            TYPE_FRAGMENT_NOTIFICATION_LIST -> {
                val fragment = target as com.veltavo.talvozo.ui.main.notification.NotificationFragment
                val list = arg as List<Nothing>
                com.veltavo.talvozo.ui.main.notification.NotificationFragment.applyNotificationList(fragment, list)
            }
            7 -> {
                val rect = Rect()
                val view: View = target as DoubleValueSeekBarView
                view.getHitRect(rect)
                // Enlarge the touchable area by 20dp on every side
                val extra = (20 * view.resources.displayMetrics.density).toInt()
                // At density 2.0, extra is 40 px, so a 100x40 hit rect becomes 180x120.
                rect.top -= extra
                rect.bottom += extra
                rect.left -= extra
                rect.right += extra
                // Without a parent, the rect is only computed and logged and no delegate is
                // installed.
                val parent = arg as View?
                if (parent != null) {
                    // A view holds one touch delegate, so this replaces any the parent already
                    // had; touches outside the view's bounds reach the parent, which forwards
                    // them.
                    parent.touchDelegate = TouchDelegate(rect, view)
                }
                LOG.info("drsbSubController touch area expanded: " + rect)
            }
            8 -> {
                PlayerFragment.runCallback(target as PlayerFragment, arg as () -> Unit)
            }
            9 -> {
                PlayerFragment.updateRecyclerView(target as View, arg as RecyclerView)
            }
            10 -> {
                SimpleBasePlayer.p(target as SimpleBasePlayer, arg as y_2<*>)
            }
            11 -> {
                val variable = arg as ConditionVariable
                AudioManagerCompat.a(target as Context, variable)
            }
            12 -> {
                MediaMetricsListener.d(target as MediaMetricsListener, arg as TrackChangeEvent)
            }
            13 -> {
                MediaMetricsListener.c(target as MediaMetricsListener, arg as NetworkEvent)
            }
            14 -> {
                MediaMetricsListener.a(target as MediaMetricsListener, arg as PlaybackErrorEvent)
            }
            15 -> {
                MediaMetricsListener.b(target as MediaMetricsListener, arg as PlaybackMetrics)
            }
            16 -> {
                MediaMetricsListener.e(target as MediaMetricsListener, arg as PlaybackStateEvent)
            }
            17 -> {
                AudioRendererEventListener.EventDispatcher.l(
                    target as AudioRendererEventListener.EventDispatcher,
                    arg as String
                )
            }
            18 -> {
                DefaultAudioSink.a(target as AudioSink.Listener, arg as AudioSink.AudioTrackConfig)
            }
            19 -> {
                SphericalGLSurfaceView.b(target as SphericalGLSurfaceView, arg as SurfaceTexture)
            }
            20 -> {
                PlayerView.a(target as PlayerView, arg as Bitmap)
            }
            21 -> {
                UserMetadata.b(target as UserMetadata, arg as List<Nothing>)
            }
            22 -> {
                val runnable = arg as Runnable
                val executor = target as SerialExecutor
                try {
                    // finally schedules the next task even when this one throws, so the queue
                    // keeps moving; the exception still propagates.
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            23 -> {
                (target as JobInfoSchedulerService).jobFinished(arg as JobParameters, false)
            }
            else -> {
                val tagger = target as ViewTagger
                val views = arg as Array<View>
                // A key of -1 turns that tagging step off; the two keys act independently.
                if (tagger.timeTagKey != -1) {
                    for (view in views) {
                        // Each view gets its own reading, so views later in the array carry
                        // slightly larger times.
                        view.setTag(tagger.timeTagKey, System.nanoTime())
                    }
                }
                if (tagger.clearTagKey != -1) {
                    for (view in views) {
                        // Setting null removes the value held under that key.
                        view.setTag(tagger.clearTagKey, null)
                    }
                }
            }
        }
    }
}
