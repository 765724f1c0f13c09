package app.golf.view

import android.graphics.Rect
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.J0_2
import androidx.fragment.app.f_2
import androidx.fragment.app.i0_2
import androidx.fragment.app.v0_2
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import analytics.internal.EventLogSender
import app.analytics.debug.AnalyticsLogger
import app.golf.player.AdTagInfo
import app.golf.player.ContentType2
import app.golf.player.GolfPlayerView
import com.veltavo.talvozo.R
import com.veltavo.talvozo.ui.base.BaseWebFragment
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.ui.main.player.PlayerMotionLayout
import com.veltavo.talvozo.util.LOG
import com.google.common.util.concurrent.E
import com.google.common.util.concurrent.y_2
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.Ref
import kr.co.raltalin.eventanalytics.model.EventModel

/**
 * Runnable implementation for various actions
 */
class ActionRunnable(
    val target: Any?,
    val parameter: Any?,
    val type: Int,
    val extra: Any?
) : Runnable {

    // Constructor for analytics submission
    constructor(event: EventModel, completion: ((Boolean) -> Unit)?, string: String?) : this(event, completion, 1, string)

    /**
     * type selects the action. target, parameter and extra are cast to what that action expects,
     * so a mismatched combination fails with ClassCastException when run.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> BaseWebFragment.replacePlayerFragmentLater(target as i0_2, parameter as Uri, extra as BaseWebFragment)
            1 -> EventLogSender.submitAnalytics(target as EventModel, parameter as ((Boolean) -> Unit)?, extra as String?)
            2 -> handleCornerRadiusFix()
            3 -> handleAdTypeChange()
            4 -> handlePlayerMotionLayoutFix()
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
     * Re-applies what the log messages report as reset: both cards back to square corners and the
     * player container back to zero translation. Null cards are skipped.
     */
    private fun handleCornerRadiusFix() {
        val radius = target as CardView?
        if (radius != null && radius.radius != 0f) {
            LOG.error("GolfPlayerView: PlayerFragment corner radius was reset, forcing to 0 again")
            radius.radius = 0f
            radius.invalidate()
            radius.requestLayout()
        }

        val cardView = parameter as CardView?
        if (cardView != null && cardView.radius != 0f) {
            LOG.error("GolfPlayerView: GolfPlayerView corner radius was reset, forcing to 0 again")
            cardView.radius = 0f
            cardView.invalidate()
            cardView.requestLayout()
        }

        // extra must be a GolfPlayerView; unlike target and parameter it is not null-checked.
        val miniPlayerLayout = (extra as GolfPlayerView).miniPlayerLayout
        if (miniPlayerLayout != null) {
            val container = miniPlayerLayout.findViewById<View>(R.id.playerContainer)
            if (container != null && (container.translationX != 0f || container.translationY != 0f)) {
                LOG.error("GolfPlayerView: playerContainer translation was reset, forcing to 0")
                container.translationX = 0f
                container.translationY = 0f
                container.requestLayout()
            }
        }
    }

    private fun handleAdTypeChange() {
        val fragment = target as PlayerFragment
        val vastInfo = fragment.vastInfo
        val adType = (extra as AdTagInfo).adType
        // Rebuilds the player from the fragment's stored VAST info, the content type in parameter
        // and the ad type in extra.
        fragment.initPlayer(vastInfo, true, parameter as ContentType2, adType)
    }

    private fun handlePlayerMotionLayoutFix() {
        val value = 12
        val viewGroup = target as PlayerMotionLayout
        // Unit 1 is COMPLEX_UNIT_DIP, so this converts 12dp to pixels: 36px at density 3.0.
        val dimensionPixelSize = TypedValue.applyDimension(1, value.toFloat(), viewGroup.resources.displayMetrics)

        val cardView = parameter as CardView?
        if (cardView != null) {
            if (cardView.radius != dimensionPixelSize) {
                LOG.error("PlayerMotionLayout: PlayerFragment radius was reset, forcing to 12dp again")
                cardView.radius = dimensionPixelSize
                cardView.invalidate()
                cardView.requestLayout()
            }
            LOG.info("PlayerMotionLayout: Final PlayerFragment radius check: ${cardView.radius}px")
        }

        // extra is a Ref.ObjectRef, so the card is read as it stands when this runs, not when the
        // runnable was built.
        val cardView2 = (extra as Ref.ObjectRef<*>).element as CardView?
        if (cardView2 != null) {
            if (cardView2.radius != dimensionPixelSize) {
                LOG.error("PlayerMotionLayout: GolfPlayerView radius was reset, forcing to 12dp again")
                cardView2.radius = dimensionPixelSize
                cardView2.invalidate()
                cardView2.requestLayout()
            }
            LOG.info("PlayerMotionLayout: Final GolfPlayerView radius check: ${cardView2.radius}px")
        }

        val currentState = viewGroup.currentState
        // The transition is reset only in these start states, using the player container's
        // on-screen bounds. Without a container the Rect is passed as freshly created.
        if (currentState == R.id.start || currentState == R.id.video_ended_start ||
            currentState == R.id.video_ended_start_portrait || currentState == R.id.video_ended_start_default) {
            val rect = Rect()
            val view = viewGroup.findViewById<View>(R.id.playerContainer)
            view?.getGlobalVisibleRect(rect)
            viewGroup.resetPlayerTransition(viewGroup.beforeMiniPlayerState, rect)
            LOG.info("PlayerMotionLayout: Called resetPlayerTransitionWithState - beforeState=${viewGroup.beforeMiniPlayerState}")
        }
    }

    /**
     * Loads emoji font metadata with callbacks delivered on executorService. On any failure,
     * result receives the throwable and the executor is shut down.
     */
    private fun handleEmojiInitialization() {
        val loader = target as androidx.emoji2.text.l_2
        val result = parameter as T3.d_2
        val executorService = extra as ThreadPoolExecutor

        // Load the font metadata, delivering callbacks on the given executor
        try {
            val instance = J0.a_2.i(loader.d)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")

            val emojiCompatConfig = instance.b as androidx.emoji2.text.q_2
            // The executor is assigned while holding g.
            synchronized(emojiCompatConfig.g) {
                emojiCompatConfig.i = executorService
            }
            val emojiCompat = instance.b as androidx.emoji2.text.i_2
            val callback = androidx.emoji2.text.k_2(result, executorService)
            emojiCompat.a(callback)
        } catch (t: Throwable) {
            result.z(t)
            executorService.shutdown()
        }
    }

    /**
     * endViewTransition lets the ViewGroup drop a child it kept in place for a removal animation.
     */
    private fun handleViewRemovalPostAnimation() {
        (target as ViewGroup).endViewTransition(parameter as View)
        (extra as f_2).c.a.c(extra as f_2)
    }

    private fun handlePostponedTransition() {
        val fragmentTransaction = extra as androidx.fragment.app.q_2
        val fragment = (target as J0_2).c
        val fragment2 = (parameter as J0_2).c
        val transition = v0_2.a
        val callback = if (fragmentTransaction.o) fragment2.enterTransitionCallback else fragment.enterTransitionCallback
    }

    /**
     * This and the remaining actions only unpack the three fields and forward them to a static
     * helper. Each cast states what the poster must pass.
     */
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

    private fun handleCrashReport() {
        // Any type outside 0 to 12 lands here.
        CrashlyticsCore.i(target as CrashlyticsCore, parameter as Throwable, extra as Map<*, *>)
    }
}
