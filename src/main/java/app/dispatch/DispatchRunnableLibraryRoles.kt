/*
 * Runs one action chosen by type, casting target and arg to the types that action needs; an object
 * of the wrong type throws ClassCastException at the cast. The font callback constant and the
 * numbers 10 through 23 each forward to one library call. Every other type falls through to view
 * tagging, so an unknown type is treated as tagging.
 */
package app.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.y_2
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import executor.SerialExecutor
import android.view.View
import tags.ViewTagger

/**
 * The library roles that R8 merged into DispatchRunnable (a ResourcesCompat font callback, media3 metrics, audio,
 * spherical-view, player-view and SimpleBasePlayer lambdas, Crashlytics user metadata, WorkManager's serial
 * executor, datatransport's job service, view tagging), moved here from DispatchRunnable.kt with their types;
 * they reach obfuscated library internals, so this file stays out of the build with the other library copies.
 */
class DispatchRunnableLibraryRoles(
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            // This branch is tested first, so if TYPE_FONT_CALLBACK_APPLY equals one of the
            // numbers below, the font callback wins.
            DispatchRunnable.TYPE_FONT_CALLBACK_APPLY -> {
                (target as FontCallback).applyTypeface(arg as Typeface)
            }
            // Types 10 to 23 each call one library method with target and arg as its arguments.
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
                // For 18 the target is cast to AudioSink.Listener, not DefaultAudioSink.
                DefaultAudioSink.a(target as AudioSink.Listener, arg as AudioSink.AudioTrackConfig)
            }
            19 -> {
                SphericalGLSurfaceView.b(target as SphericalGLSurfaceView, arg as SurfaceTexture)
            }
            20 -> {
                PlayerView.a(target as PlayerView, arg as Bitmap)
            }
            21 -> {
                // The List<Nothing> cast is unchecked, so its elements are not checked here.
                UserMetadata.b(target as UserMetadata, arg as List<Nothing>)
            }
            22 -> {
                val runnable = arg as Runnable
                val executor = target as SerialExecutor
                // The finally means scheduleNext is reached even when the runnable throws; the
                // exception still propagates out of run.
                try {
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            // The false passed to jobFinished tells JobScheduler not to reschedule the job.
            23 -> {
                (target as JobInfoSchedulerService).jobFinished(arg as JobParameters, false)
            }
            else -> {
                // Here arg must be an Array<View>; a key of -1 skips its pass.
                val tagger = target as ViewTagger
                val views = arg as Array<View>
                if (tagger.timeTagKey != -1) {
                    for (view in views) {
                        // System.nanoTime() is read once per view, so views tagged in one run can
                        // carry slightly different values.
                        view.setTag(tagger.timeTagKey, System.nanoTime())
                    }
                }
                // Clearing runs after timing, so when both keys are the same the tag ends up null.
                if (tagger.clearTagKey != -1) {
                    for (view in views) {
                        view.setTag(tagger.clearTagKey, null)
                    }
                }
            }
        }
    }
}
