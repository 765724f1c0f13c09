/*
 * Runs one of several UI or analytics actions, chosen by type in run(). The untyped slots target,
 * parameter and extra are cast to whatever the chosen action needs, so each type must be paired
 * with matching objects or run() throws ClassCastException. Types 2 and 4 re-check card corner
 * radii and player layout state and reapply them only where they differ, while type 3
 * re-initializes a player fragment.
 */
package app.golf.view

import android.graphics.Rect
import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import analytics.internal.EventLogSender
import app.golf.player.AdTagInfo
import app.golf.player.ContentType2
import app.golf.player.GolfPlayerView
import com.veltavo.talvozo.R
import com.veltavo.talvozo.ui.base.BaseWebFragment
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.ui.main.player.PlayerMotionLayout
import com.veltavo.talvozo.util.LOG
import kotlin.jvm.internal.Ref
import kr.co.raltalin.eventanalytics.model.EventModel

/**
 * Runnable implementation for various actions (the library types 5 to 12 and the rest stand in
 * ActionRunnableLibraryRoles.kt)
 */
class ActionRunnable(
    val target: Any?,
    val parameter: Any?,
    val type: Int,
    val extra: Any?
) : Runnable {

    // Constructor for analytics submission
    constructor(event: EventModel, completion: ((Boolean) -> Unit)?, url: String?) : this(event, completion, 1, url)

    /**
     * The cast of parameter to a function type cannot be checked at run time because of generic
     * erasure, so the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Types outside 0 to 4 do nothing, and types 0 and 1 pass the slots straight to static
        // helpers.
        when (type) {
            0 -> BaseWebFragment.replacePlayerFragmentLater(target as FragmentManager, parameter as Uri, extra as BaseWebFragment)
            1 -> EventLogSender.submitAnalytics(target as EventModel, parameter as ((Boolean) -> Unit)?, extra as String?)
            2 -> handleCornerRadiusFix()
            3 -> handleAdTypeChange()
            4 -> handlePlayerMotionLayoutFix()
        }
    }

    /**
     * target and parameter may be null and are then skipped, but extra must be a non-null
     * GolfPlayerView or the cast throws.
     */
    private fun handleCornerRadiusFix() {
        val fragmentCard = target as CardView?
        if (fragmentCard != null && fragmentCard.radius != 0f) {
            LOG.error("GolfPlayerView: PlayerFragment corner radius was reset, forcing to 0 again")
            // The radius is written only when it is not already 0, so a repeated run causes no
            // redraw or relayout when nothing has changed.
            fragmentCard.radius = 0f
            fragmentCard.invalidate()
            fragmentCard.requestLayout()
        }

        val playerCard = parameter as CardView?
        if (playerCard != null && playerCard.radius != 0f) {
            LOG.error("GolfPlayerView: GolfPlayerView corner radius was reset, forcing to 0 again")
            playerCard.radius = 0f
            playerCard.invalidate()
            playerCard.requestLayout()
        }

        // The container inside the mini player has both translations zeroed if either one is not
        // zero.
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
        // The fragment's current vastInfo is reused, and only the content type from parameter and
        // the ad type from extra change.
        fragment.initPlayer(vastInfo, true, parameter as ContentType2, adType)
    }

    private fun handlePlayerMotionLayoutFix() {
        val viewGroup = target as PlayerMotionLayout
        // This converts 12dp to pixels: 36px at density 3.0.
        val dimensionPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, viewGroup.resources.displayMetrics)

        val fragmentCard = parameter as CardView?
        if (fragmentCard != null) {
            // This is an exact float comparison against the value computed above. applyDimension
            // does not round, so at density 2.625 the target is 31.5px.
            if (fragmentCard.radius != dimensionPixelSize) {
                LOG.error("PlayerMotionLayout: PlayerFragment radius was reset, forcing to 12dp again")
                fragmentCard.radius = dimensionPixelSize
                fragmentCard.invalidate()
                fragmentCard.requestLayout()
            }
            LOG.info("PlayerMotionLayout: Final PlayerFragment radius check: ${fragmentCard.radius}px")
        }

        // extra is a Ref.ObjectRef that is read only at this point, so the card it holds may be
        // set after this runnable was built, and a null element is skipped.
        val playerCard = (extra as Ref.ObjectRef<*>).element as CardView?
        if (playerCard != null) {
            if (playerCard.radius != dimensionPixelSize) {
                LOG.error("PlayerMotionLayout: GolfPlayerView radius was reset, forcing to 12dp again")
                playerCard.radius = dimensionPixelSize
                playerCard.invalidate()
                playerCard.requestLayout()
            }
            LOG.info("PlayerMotionLayout: Final GolfPlayerView radius check: ${playerCard.radius}px")
        }

        val currentState = viewGroup.currentState
        // The transition is reset only in these start states, while the radius fixes above apply
        // in every state.
        if (currentState == R.id.start || currentState == R.id.video_ended_start ||
            currentState == R.id.video_ended_start_portrait || currentState == R.id.video_ended_start_default) {
            val rect = Rect()
            val view = viewGroup.findViewById<View>(R.id.playerContainer)
            // If playerContainer is missing, rect stays all zeros and is still passed on.
            view?.getGlobalVisibleRect(rect)
            viewGroup.resetPlayerTransition(viewGroup.beforeMiniPlayerState, rect)
            LOG.info("PlayerMotionLayout: Called resetPlayerTransitionWithState - beforeState=${viewGroup.beforeMiniPlayerState}")
        }
    }
}
