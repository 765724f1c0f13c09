/*
 * Runs one deferred call picked by type, casting target, parameter and extra to the classes that
 * type's handler expects. Types 5 to 12 each map to one handler, and any other value, including
 * negatives, goes to the crash-report handler. A caller has to pair each type with arguments of
 * the matching classes, because a mismatch throws ClassCastException when run executes.
 */
package app.golf.view

import android.view.ViewGroup
import androidx.fragment.app.J0_2
import androidx.fragment.app.f_2
import androidx.fragment.app.v0_2
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import app.analytics.debug.AnalyticsLogger
import com.google.common.util.concurrent.E
import com.google.common.util.concurrent.y_2
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import java.util.concurrent.ThreadPoolExecutor

/**
 * The library roles that R8 merged into ActionRunnable (EmojiCompat font loading, fragment removal and postponed
 * transitions, Guava futures, media3 event dispatchers and preload errors, Crashlytics reports), moved here from
 * ActionRunnable.kt with their types 5 to 12 and the rest; they reach obfuscated library internals, so this file
 * stays out of the build with the other library copies.
 */
class ActionRunnableLibraryRoles(
    val target: Any?,
    val parameter: Any?,
    val type: Int,
    val extra: Any?
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            5 -> handleEmojiInitialization()
            6 -> handleViewRemovalPostAnimation()
            7 -> handlePostponedTransition()
            8 -> handleFutureTransform()
            9 -> handleFutureAddListener()
            10 -> handleAudioRendererDisabled()
            11 -> handleDrmSessionError()
            12 -> handlePreloadError()
            else -> handleCrashReport()
        }
    }

    /**
     * target is the loader, parameter receives any failure, and extra is the executor that later
     * callbacks run on.
     */
    private fun handleEmojiInitialization() {
        val loader = target as androidx.emoji2.text.l_2
        val result = parameter as T3.d_2
        val executorService = extra as ThreadPoolExecutor

        // Load the font metadata, delivering callbacks on the given executor
        try {
            // A null lookup becomes a RuntimeException, so the catch below reports a missing
            // provider the same way as any other failure.
            val instance = J0.a_2.i(loader.d)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")

            val emojiCompatConfig = instance.b as androidx.emoji2.text.q_2
            // The executor is assigned while holding the lock object in the config's g field, so
            // code that locks the same object sees the new value.
            synchronized(emojiCompatConfig.g) {
                emojiCompatConfig.i = executorService
            }
            val emojiCompat = instance.b as androidx.emoji2.text.i_2
            val callback = androidx.emoji2.text.k_2(result, executorService)
            emojiCompat.a(callback)
        } catch (t: Throwable) {
            // On any failure, the error goes to result and the executor is shut down, so it takes
            // no further tasks.
            result.z(t)
            executorService.shutdown()
        }
    }

    private fun handleViewRemovalPostAnimation() {
        (target as ViewGroup).endViewTransition(parameter as View)
        (extra as f_2).c.a.c(extra as f_2)
    }

    /**
     * Picks the callback from parameter's fragment when the transaction's o flag is true, and from
     * target's fragment otherwise.
     */
    private fun handlePostponedTransition() {
        val fragmentTransaction = extra as androidx.fragment.app.q_2
        val fragment = (target as J0_2).c
        val fragment2 = (parameter as J0_2).c
        val transition = v0_2.a
        val callback = if (fragmentTransaction.o) fragment2.enterTransitionCallback else fragment.enterTransitionCallback
    }

    private fun handleFutureTransform() {
        val multiAdapters = parameter as E<*>
        val executor = extra as com.google.common.util.concurrent.q_2
        @Suppress("UNCHECKED_CAST")
        Util.c(target as y_2<Runnable>, multiAdapters as E<*>, executor)
    }

    private fun handleFutureAddListener() {
        Util.a(target as E<*>, parameter as Runnable, extra)
    }

    private fun handleAudioRendererDisabled() {
        AudioRendererEventListener.EventDispatcher.h(target as AudioRendererEventListener.EventDispatcher, parameter as Format, extra as DecoderReuseEvaluation)
    }

    private fun handleDrmSessionError() {
        DrmSessionEventListener.EventDispatcher.e(target as DrmSessionEventListener.EventDispatcher, parameter as DrmSessionEventListener, extra as Exception)
    }

    private fun handlePreloadError() {
        BasePreloadManager.c(target as BasePreloadManager<*>, parameter as PreloadException, extra as MediaSource)
    }

    /**
     * Covers every type outside 5 to 12, so target, parameter and extra must then be a
     * CrashlyticsCore, a Throwable and a map.
     */
    private fun handleCrashReport() {
        CrashlyticsCore.i(target as CrashlyticsCore, parameter as Throwable, extra as Map<*, *>)
    }
}
