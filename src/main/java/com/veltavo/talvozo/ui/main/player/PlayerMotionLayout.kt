/*
 * Hosts the video player in a MotionLayout and lets the mini player be dragged, pinched and
 * tapped. The layout moves between main portrait states, a landscape state, resized main states
 * and four mini-player (pip) states. In landscape and outside the pip states, touches take the
 * default MotionLayout path. In a pip state, dispatchTouchEvent moves playerView and the overlay
 * views together by translation, snaps them on release and turns short taps into listener calls.
 * It also feeds a ScaleGestureDetector whose onScale rewrites the player size in every pip
 * constraint set. Transition callbacks reset translations, hide controllers, set CardView radii
 * and orientation, and record beforeMiniPlayerState before forwarding to the external listener.
 */
package com.veltavo.talvozo.ui.main.player

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.provider.Settings
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.veltavo.talvozo.R
import com.veltavo.talvozo.ui.main.player.PlayerFragment.Companion.PLAYER_MODE_AD
import com.veltavo.talvozo.ui.main.player.PlayerFragment.Companion.PLAYER_MODE_CLIP
import com.veltavo.talvozo.ui.main.player.PlayerFragment.Companion.PLAYER_MODE_LIVE
import com.veltavo.talvozo.ui.main.player.PlayerFragment.Companion.PLAYER_MODE_VOD
import com.veltavo.talvozo.interface_.IPipControllerListener
import app.golf.player.GolfPlayerView
import com.veltavo.talvozo.util.LOG
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Registers itself as both the scale listener and the single MotionLayout transition listener.
 * Outside code that wants transition callbacks goes through setExternalTransitionListener, because
 * a later setTransitionListener call would replace this instance and stop all the handling below.
 */
class PlayerMotionLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet?) : MotionLayout(context, attrs),
    ScaleGestureDetector.OnScaleGestureListener, MotionLayout.TransitionListener {
    companion object {
        private const val DEFAULT_INDEX = 0
    }

    // True while the current one-finger gesture in a pip state began inside the player's rect. It
    // is set on ACTION_DOWN and cleared on release or when a pinch takes over.
    private var touchOnPlayer = false
    // Set in onScaleBegin and cleared 50 ms after onScaleEnd, so drag handling stays off for the
    // trailing events of a pinch.
    private var isScaling = false
    // Raw coordinates of the previous move event; each ACTION_MOVE adds only the difference from
    // this point to the translation.
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    // Raw coordinates of ACTION_DOWN; the total distance from here is compared with the touch slop
    // to tell a tap from a drag.
    private var downTouchX = 0f
    private var downTouchY = 0f
    // Obtained on each pip ACTION_DOWN after recycling the previous one. It is recycled and set to
    // null when a gesture ends with a tap or a snap.
    private var velocityTracker: VelocityTracker? = null
    // These views are cached by a posted runnable in onFinishInflate, so they stay null until that
    // runnable runs; dispatchTouchEvent looks up any that are still null.
    private var playerView: View? = null
    private var miniCloseButton: View? = null
    private var miniGotoScreenButton: View? = null
    private var miniPlayPauseButton: View? = null
    private var miniAdLayout: View? = null
    private var miniDimView: View? = null
    private var externalTransitionListener: MotionLayout.TransitionListener? = null
    // Receives mini-player button taps, toggle and hide requests; its isDisallowTouch answer
    // decides when pip events are also passed to the normal dispatch.
    private var pipControllerListener: IPipControllerListener? = null
    // Set through setGolfPlayerView; while it is null, no controller or ad UI is hidden or shown
    // by this class.
    private var golfPlayerView: GolfPlayerView? = null

    // Size of playerView in pixels, -1 until measured. It is refreshed on each pip ACTION_DOWN and
    // in onScaleBegin, and used as the player size when snap translations are computed.
    private var playerWidth = -1
    private var playerHeight = -1

    // Receives every event dispatched in a pip state, whatever the finger count, so a second
    // finger can start a pinch.
    private val scaleDetector: ScaleGestureDetector = ScaleGestureDetector(context, this)

    // The main portrait state the layout was in when it last started a transition into a pip
    // state. Only portrait_main_440dp or portrait_main_full are ever stored. onTransitionCompleted
    // reads it to choose the start of the transition to portrait_pip_center.
    var beforeMiniPlayerState: Int = R.id.portrait_main_440dp

    init {
        setTransitionListener(this)

        // Posted so the lookups run after the children exist; the overlay therefore starts hidden
        // and non-clickable until a pip state is reached.
        post {
            disableMiniPlayerButtons()
        }
    }

    override fun onTransitionTrigger(
        motionLayout: MotionLayout?,
        triggerId: Int,
        positive: Boolean,
        progress: Float
    ) {
        externalTransitionListener?.onTransitionTrigger(motionLayout, triggerId, positive, progress)
    }

    override fun onTransitionChange(
        motionLayout: MotionLayout?,
        startId: Int,
        endId: Int,
        progress: Float
    ) {
        externalTransitionListener?.onTransitionChange(motionLayout, startId, endId, progress)
    }

    /**
     * 플레이어 영역의 Rect를 반환합니다.
     * @return 플레이어 영역의 Rect, 또는 플레이어 뷰가 없는 경우 빈 Rect
     */
    fun getPlayerRect(): Rect {
        // The Rect stays empty when playerView is still null; otherwise it is filled in the same
        // global coordinate space that dispatchTouchEvent compares with raw event coordinates.
        var playerRect = Rect()
        playerView?.getGlobalVisibleRect(playerRect)

        return playerRect
    }

    fun setPipControllerListener(listener: IPipControllerListener?) {
        this.pipControllerListener = listener
    }

    fun setGolfPlayerView(player: GolfPlayerView) {
        this.golfPlayerView = player
    }

    // Re-anchors the layout on a resized main state and its matching pip state, then jumps
    // straight to that pip state. The pair is chosen by the quadrant of the parent that holds the
    // centre of playerRect. Returns false without changes when the parent is not a ViewGroup.
    // Example with a 1080x2000 parent: centre (300,400) gives 0p5x0p5 to pip_bottom_end,
    // (300,1500) gives 0p5x1 to pip_bottom_center, (800,400) gives 1x0p5 to pip_top_end, and
    // (800,1500) keeps fromState and ends at pip_center.
    fun resetPlayerTransition(fromState: Int, playerRect: Rect): Boolean {
        val parentLayout = parent as? ViewGroup ?: return false

        val parentWidth = parentLayout.width
        val parentHeight = parentLayout.height
        val halfParentWidth = parentWidth / 2
        val halfParentHeight = parentHeight / 2

        val playerCenterX = playerRect.left + playerRect.width() / 2
        val playerCenterY = playerRect.top + playerRect.height() / 2

        var targetStateBegin = fromState
        var targetStateEnd = R.id.portrait_pip_center

        if (playerCenterX < halfParentWidth && playerCenterY < halfParentHeight) {
            targetStateBegin = R.id.portrait_main_0p5x0p5
            targetStateEnd = R.id.portrait_pip_bottom_end
        } else if (playerCenterX < halfParentWidth) {
            targetStateBegin = R.id.portrait_main_0p5x1
            targetStateEnd = R.id.portrait_pip_bottom_center
        } else if (playerCenterY < halfParentHeight) {
            targetStateBegin = R.id.portrait_main_1x0p5
            targetStateEnd = R.id.portrait_pip_top_end
        }

        // state 변경
        setTransition(targetStateBegin, targetStateEnd)

        // Progress 1 puts the layout at the end state of the pair just passed to setTransition.
        setProgress(1f)

        LOG.info("PlayerMotionLayout: resetPlayerTransitionWithState - begin=$targetStateBegin, end=$targetStateEnd, fromState=$fromState")

        return true
    }

    // Hides the mini-player overlay: the three buttons and the dim view become GONE, transparent
    // and non-clickable, with any running view animation cleared. For clMiniAd only the alpha
    // drops to 0; its visibility and clickability stay as they were. Each step is skipped when its
    // id is not found. Called from init and when a transition settles on a main portrait state.
    fun disableMiniPlayerButtons() {
        LOG.info("PlayerMotionLayout: Disabling mini player buttons")

        // Disable mini player playback button
        findViewById<View>(R.id.ivMiniPlayPause)?.let { button ->
            button.isClickable = false
            button.isFocusable = false
            button.visibility = View.GONE
            button.alpha = 0f
            button.clearAnimation()
            LOG.info("PlayerMotionLayout: ivMiniPlayPause disabled")
        }

        // Disable mini player close button
        findViewById<View>(R.id.ivMiniClose)?.let { button ->
            button.isClickable = false
            button.isFocusable = false
            button.visibility = View.GONE
            button.alpha = 0f
            button.clearAnimation()
            LOG.info("PlayerMotionLayout: ivMiniClose disabled")
        }

        // Disable mini player go to screen button
        findViewById<View>(R.id.ivMiniGotoScreen)?.let { button ->
            button.isClickable = false
            button.isFocusable = false
            button.visibility = View.GONE
            button.alpha = 0f
            button.clearAnimation()
            LOG.info("PlayerMotionLayout: ivMiniGotoScreen disabled")
        }

        // Hide mini player dim view
        findViewById<View>(R.id.vMiniDim)?.let { dim ->
            dim.visibility = View.GONE
            dim.alpha = 0f
            dim.clearAnimation()
            LOG.info("PlayerMotionLayout: vMiniDim disabled")
        }

        // Hide mini player ad layout
        findViewById<View>(R.id.clMiniAd)?.let { layout ->
            layout.alpha = 0f
            LOG.info("PlayerMotionLayout: clMiniAd visibility set to GONE")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 가로 모드로 전환될 때 모든 translate 값 초기화
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LOG.info("PlayerMotionLayout onConfigurationChanged 1")
            LOG.info("PlayerMotionLayout onConfigurationChanged to LANDSCAPE - resetting translations")

            // PlayerView와 모든 버튼/광고 레이아웃의 translate 값 초기화
            val viewsToReset =
                listOf(
                    R.id.playerView,
                    R.id.ivMiniPlayPause,
                    R.id.ivMiniClose,
                    R.id.ivMiniGotoScreen,
                    R.id.clMiniAd,
                    R.id.vMiniDim,
                )

            viewsToReset.forEach { viewId ->
                findViewById<View>(viewId)?.apply {
                    translationX = 0f
                    translationY = 0f
                }
            }

            // 캐시된 뷰들도 초기화
            playerView?.apply {
                translationX = 0f
                translationY = 0f
            }

            miniCloseButton?.apply {
                translationX = 0f
                translationY = 0f
            }

            miniGotoScreenButton?.apply {
                translationX = 0f
                translationY = 0f
            }

            miniPlayPauseButton?.apply {
                translationX = 0f
                translationY = 0f
            }

            miniAdLayout?.apply {
                translationX = 0f
                translationY = 0f
            }

            miniDimView?.apply {
                translationX = 0f
                translationY = 0f
            }

            LOG.info("PlayerMotionLayout: All translations reset to 0")
        } else {
            LOG.info("PlayerMotionLayout onConfigurationChanged 2")
            LOG.info("PlayerMotionLayout onConfigurationChanged ml currentState=${this.currentState}")
            // playerView and playerViewInfo are cleared on one side and then tied to both parent
            // edges, so with a horizontal bias of 0 they sit against the start edge. The edited
            // set is pushed back with updateState. setProgress(0f) then puts the layout at the
            // start state of whichever transition is current.
            val set = getConstraintSet(R.id.portrait_main_440dp)
            set.getConstraint(R.id.playerView).layout.verticalBias = 0f
            set.getConstraint(R.id.playerViewMenu).layout.verticalBias = 0f
            set.getConstraint(R.id.playerViewInfo).layout.verticalBias = 0f
            set.getConstraint(R.id.playerView).layout.horizontalBias = 0f
            set.getConstraint(R.id.playerViewMenu).layout.horizontalBias = 0f
            set.getConstraint(R.id.playerViewInfo).layout.horizontalBias = 0f
            set.getConstraint(R.id.ivMiniPlayPause).layout.horizontalBias = 0f
            set.getConstraint(R.id.clMiniAd).layout.horizontalBias = 0f
            set.clear(R.id.playerView, ConstraintSet.END)
            set.clear(R.id.playerViewInfo, ConstraintSet.START)
            set.connect(R.id.playerView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(R.id.playerView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(R.id.playerViewInfo, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(R.id.playerViewInfo, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            updateState(R.id.portrait_main_440dp, set)
            setProgress(0f)
        }

        // Landscape always ends on cs_a_main_landscape, animated from the current state. In
        // portrait, coming back from the landscape state sets a transition whose start and end are
        // both portrait_main_440dp, so the layout lands there. Any other portrait state is left
        // untouched.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 가로모드
            if (this.currentState != R.id.cs_a_main_landscape) transitionToState(R.id.cs_a_main_landscape)
        } else {
            // 가로모드에서 세로모드로 변할 때
            if (this.currentState == R.id.cs_a_main_landscape || this.currentState == R.id.portrait_main_440dp) {
                if(this.currentState != R.id.portrait_main_440dp) {
                    LOG.info("PlayerMotionLayout onConfigurationChanged 여기")
                    setTransition(R.id.portrait_main_440dp, R.id.portrait_main_440dp)
                }
            } else {
                LOG.info("PlayerMotionLayout onConfigurationChanged 6")
                return
            }
        }
    }

    // Caches the player and overlay views one message-loop turn later, so before that the fields
    // are null and every user of them must tolerate null.
    override fun onFinishInflate() {
        super.onFinishInflate()

        post {
            // 미니 플레이어 관련 뷰 캐싱
            playerView = findViewById(R.id.playerView)
            miniCloseButton = findViewById(R.id.ivMiniClose)
            miniGotoScreenButton = findViewById(R.id.ivMiniGotoScreen)
            miniPlayPauseButton = findViewById(R.id.ivMiniPlayPause)
            miniAdLayout = findViewById(R.id.clMiniAd)
            miniDimView = findViewById(R.id.vMiniDim)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 가로모드에서는 터치 이벤트를 가로채지 않는다
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // 가로모드에서는 터치 이벤트를 처리하지 않는다
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false
        }
        return super.onTouchEvent(ev)
    }

    // Before every transition, the leftover drag offset of playerView and the close button is
    // cleared; the other overlay views keep their translation here.
    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
        // 이전 transition의 translation 값 초기화
        playerView?.translationX = 0f
        playerView?.translationY = 0f
        miniCloseButton?.translationX = 0f
        miniCloseButton?.translationY = 0f
        LOG.info("currentState: ${this.currentState}")

        // 미니 플레이어 상태로 transition 시작 시 컨트롤러 숨김
        if (endId == R.id.portrait_pip_center || endId == R.id.portrait_pip_bottom_end ||
            endId == R.id.portrait_pip_bottom_center || endId == R.id.portrait_pip_top_end
        ) {
            // 전체화면 상태에서 시작한 경우에만 저장
            if (startId == R.id.portrait_main_440dp || startId == R.id.portrait_main_full) {
                beforeMiniPlayerState = startId
                LOG.info("PlayerMotionLayout: Saved beforeMiniPlayerState = $startId")
            }
            LOG.info("PlayerMotionLayout: Transitioning to mini player, hiding controllers")
            golfPlayerView?.let {
                when (it.playMode) {
                    PLAYER_MODE_AD -> {
                        LOG.info("PlayerMotionLayout: Hiding AD controller")
                        it.hideAdController()
                    }
                    PLAYER_MODE_VOD, PLAYER_MODE_CLIP -> {
                        LOG.info("PlayerMotionLayout: Hiding VOD/CLIP controller")
                        it.hideSubController()
                    }
                    PLAYER_MODE_LIVE -> {
                        LOG.info("PlayerMotionLayout: Hiding LIVE controller")
                        it.hideMainController()
                    }
                }
            }
        }

        // Forwarded after the local handling, so the external listener sees the reset translations
        // and the updated beforeMiniPlayerState.
        externalTransitionListener?.onTransitionStarted(motionLayout, startId, endId)
    }

    // Applies per-state styling once a transition settles: orientation request, CardView radii,
    // constraint-set height fixes and overlay state. The branches key on currentState, not on the
    // currentId argument, and the external listener is called last.
    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        // 「방향 자동 변경」 설정을 체크한다.
        // 설정값을 읽지 못하면 켜져 있는 것으로 본다
        val accelerometerRotation =
            try {
                Settings.System.getInt(
                    context.contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION,
                )
            } catch (e: Exception) {
                1
            }

        // With auto-rotate on, the activity is locked to portrait only when fully at pip_center or
        // pip_bottom_center. Every other settled state, including the other two pip states, hands
        // orientation back to SCREEN_ORIENTATION_USER. Nothing happens when the context is not an
        // Activity.
        if (accelerometerRotation == 1) {
            val activity = context as? Activity
            if (progress == 1.toFloat() && (this.currentState == R.id.portrait_pip_center || this.currentState == R.id.portrait_pip_bottom_center)) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            }
        }

        // CardView의 cornerRadius를 프로그래밍 방식으로 제어
        val playerFragmentCardView = findViewById<View>(R.id.playerView) as? CardView
        var golfPlayerCardView: CardView? = null
        findViewById<ViewGroup>(R.id.playerView)?.let { container ->
            for (index in 0 until container.childCount) {
                val child = container.getChildAt(index)
                if (child is CardView) {
                    golfPlayerCardView = child
                    break
                }
            }
        }

        // 전체화면 상태일 때 radius를 0으로 설정 (각진 모서리)
        if (this.currentState == R.id.portrait_main_440dp || this.currentState == R.id.portrait_main_0p5x1 || this.currentState == R.id.portrait_main_full) {
            val cornerRadius =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0f,
                    resources.displayMetrics,
                )
            playerFragmentCardView?.let { cardView ->
                cardView.radius = cornerRadius
                cardView.invalidate()
                cardView.requestLayout()
                LOG.info("PlayerMotionLayout: Set PlayerFragment CardView radius to 0")
            }
            golfPlayerCardView?.let { cardView ->
                cardView.radius = cornerRadius
                cardView.invalidate()
                cardView.requestLayout()
                LOG.info("PlayerMotionLayout: Set GolfPlayerView CardView radius to 0")
            }
            // In landscape, a height of 0 means match-constraints. With the bottom tied to the
            // parent bottom, playerView stretches down to it.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (this.currentState == R.id.portrait_main_0p5x1) {
                    val set = getConstraintSet(R.id.portrait_main_0p5x1)
                    set.getConstraint(R.id.playerView).layout.mHeight = 0
                    set.connect(R.id.playerView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
                    updateState(R.id.portrait_main_0p5x1, set)
                } else {
                    val set = getConstraintSet(R.id.portrait_main_440dp)
                    set.getConstraint(R.id.playerView).layout.mHeight = 0
                    set.connect(R.id.playerView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
                    updateState(R.id.portrait_main_440dp, set)
                }
            } else if (this.currentState == R.id.portrait_main_0p5x1) {
                val set = getConstraintSet(R.id.portrait_main_0p5x1)
                // In portrait the height becomes 9/16 of the shorter display side with integer
                // division. For example, a 1080x2340 display gives 1080*9/16 = 607 pixels.
                val playerHeight =
                    Math.min(
                        resources.displayMetrics.widthPixels,
                        resources.displayMetrics.heightPixels,
                    ) * 9 / 16
                set.getConstraint(R.id.playerView).layout.mHeight = playerHeight
                set.connect(R.id.playerView, ConstraintSet.BOTTOM, ConstraintSet.UNSET, ConstraintSet.TOP, 0)
                updateState(R.id.portrait_main_0p5x1, set)
            } else {
                val set = getConstraintSet(R.id.portrait_main_440dp)
                val playerHeight =
                    Math.min(
                        resources.displayMetrics.widthPixels,
                        resources.displayMetrics.heightPixels,
                    ) * 9 / 16
                set.getConstraint(R.id.playerView).layout.mHeight = playerHeight
                set.connect(R.id.playerView, ConstraintSet.BOTTOM, ConstraintSet.UNSET, ConstraintSet.TOP, 0)
                updateState(R.id.portrait_main_440dp, set)
            }
            LOG.info("Returned to full screen mode from PIP")

            // Re-hides the overlay that the pip branch below makes clickable.
            disableMiniPlayerButtons()

            // 광고 중이면 광고 UI를 즉시 노출
            golfPlayerView?.let { player ->
                if (player.playMode == PLAYER_MODE_AD) {
                    player.showAdUi()
                }
            }
        }

        // 크기 조절 상태에서는 이전 전체화면 상태에서 미니 플레이어로 가는 transition 설정
        if ((this.currentState == R.id.portrait_main_0p5x0p5 || this.currentState == R.id.portrait_main_1x0p5)) {
            if(beforeMiniPlayerState == R.id.portrait_main_full){
                setTransition(R.id.portrait_main_full, R.id.portrait_pip_center)
            } else {
                setTransition(R.id.portrait_main_440dp, R.id.portrait_pip_center)
            }
            LOG.info("PlayerMotionLayout: Set transition from ${beforeMiniPlayerState} to end")
        }

        // 미니 플레이어 상태일 때 radius를 12dp로 설정 (둥근 모서리)
        if((this.currentState == R.id.portrait_pip_center)
            || (this.currentState == R.id.portrait_pip_bottom_end)
            || (this.currentState == R.id.portrait_pip_bottom_center)
            || (this.currentState == R.id.portrait_pip_top_end)
        ) {
            // The current pip state's own constraint set is fetched here and pushed back unchanged
            // with updateState below, re-applying that state after the radius change.
            val set = getConstraintSet(this.currentState)
            val cornerRadiusDp = 12f
            val cornerRadius =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    cornerRadiusDp,
                    resources.displayMetrics,
                )
            playerFragmentCardView?.let { cardView ->
                cardView.radius = cornerRadius
                cardView.invalidate()
                cardView.requestLayout()
                LOG.info("PlayerMotionLayout: Set PlayerFragment CardView radius to 12dp")
            }
            golfPlayerCardView?.let { cardView ->
                cardView.radius = cornerRadius
                cardView.invalidate()
                cardView.requestLayout()
                LOG.info("PlayerMotionLayout: Set GolfPlayerView CardView radius to 12dp")
            }

            updateState(this.currentState, set)

            LOG.info("PIP mode transition completed")

            // 미니 플레이어 버튼 클릭 활성화 (뷰 자체는 GONE 상태로 둔다)
            LOG.info("PlayerMotionLayout: Enabling mini player buttons")

            // Only clickability and focus are restored. Taps in pip states are matched against the
            // rects of these views in dispatchTouchEvent, not delivered through their click
            // handlers.
            findViewById<View>(R.id.ivMiniPlayPause)?.let {
                it.isClickable = true
                it.isFocusable = true
                it.visibility = View.GONE
                LOG.info("PlayerMotionLayout: ivMiniPlayPause enabled")
            }

            findViewById<View>(R.id.ivMiniClose)?.let {
                it.isClickable = true
                it.isFocusable = true
                it.visibility = View.GONE
                LOG.info("PlayerMotionLayout: ivMiniClose enabled")
            }

            findViewById<View>(R.id.ivMiniGotoScreen)?.let {
                it.isClickable = true
                it.isFocusable = true
                it.visibility = View.GONE
                LOG.info("PlayerMotionLayout: ivMiniGotoScreen enabled")
            }

            findViewById<View>(R.id.vMiniDim)?.let {
                it.visibility = View.GONE
                LOG.info("PlayerMotionLayout: vMiniDim enabled")
            }

            // 광고 중이면 광고 UI 숨김
            golfPlayerView?.let { player ->
                if (player.playMode == PLAYER_MODE_AD) {
                    player.hideAdUi()
                }
            }

            // Hide all controllers to prevent them from showing in PIP mode
            golfPlayerView?.let { player ->
                when (player.playMode) {
                    PLAYER_MODE_AD -> {
                        if (player.adControllerShowing) {
                            LOG.info("PlayerMotionLayout: AD controller still showing, forcing hide")
                            player.hideAdController()
                        }
                    }
                    PLAYER_MODE_VOD, PLAYER_MODE_CLIP -> {
                        if (player.subControllerShowing) {
                            LOG.info("PlayerMotionLayout: VOD/CLIP controller still showing, forcing hide")
                            player.hideSubController()
                        }
                    }
                    PLAYER_MODE_LIVE -> {
                        if (player.mainControllerShowing) {
                            LOG.info("PlayerMotionLayout: LIVE controller still showing, forcing hide")
                            player.hideMainController()
                        }
                    }
                }
            }

            // transition 이후 radius를 다시 적용
            this.postDelayed({
                val delayedCornerRadius =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f,
                        resources.displayMetrics,
                    )
                playerFragmentCardView?.let { cardView ->
                    cardView.radius = delayedCornerRadius
                    cardView.invalidate()
                    cardView.requestLayout()
                }

                golfPlayerCardView?.let { cardView ->
                    cardView.radius = delayedCornerRadius
                    cardView.invalidate()
                    cardView.requestLayout()
                }
            }, 300)
        }

        externalTransitionListener?.onTransitionCompleted(motionLayout, currentId)
    }

    // A pinch first re-anchors the layout. The player's current rect picks the resized main state
    // and pip state through resetPlayerTransition, with 440dp as the fallback start. The pip
    // controller is hidden before any size changes.
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        isScaling = true

        val miniPlayerRect = Rect()
        playerView?.getGlobalVisibleRect(miniPlayerRect)
        playerWidth = miniPlayerRect.width()
        playerHeight = miniPlayerRect.height()

        resetPlayerTransition(R.id.portrait_main_440dp, miniPlayerRect)
        pipControllerListener?.onHidePipController()

        return true
    }

    // isScaling stays true for the 50 ms delay, so dispatchTouchEvent keeps swallowing events
    // until then. Only playerView's translation is zeroed; the overlay views keep any offset until
    // the next drag or transition.
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // 약간의 딜레이 후 초기화: Layout 업데이트 대기
        this@PlayerMotionLayout.postDelayed({
            isScaling = false
            // translation이 남아있으면 초기화
            if (playerView?.translationX != 0f || playerView?.translationY != 0f) {
                playerView?.translationX = 0f
                playerView?.translationY = 0f
            }
        }, 50)
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int,
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Fills the player size only while it is still unset or not positive, so later layout
        // passes do not overwrite a value taken at a drag or pinch start.
        if (playerWidth <= 0 || playerHeight <= 0) {
            val miniPlayerRect = Rect()
            playerView?.getGlobalVisibleRect(miniPlayerRect)
            playerWidth = miniPlayerRect.width()
            playerHeight = miniPlayerRect.height()
        }
    }

    // Handles drag, tap and pinch for the mini player itself. While a gesture on the player is
    // owned here, most of its events skip MotionLayout's normal dispatch, except where the
    // listener disallows touch or a snap ends the gesture.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 가로모드에서는 기본 터치 동작을 수행한다
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return super.dispatchTouchEvent(ev)
        }

        // 미니 플레이어 상태인지 판정
        val isOutsideMiniPlayer = !( this.currentState == R.id.portrait_pip_center
            || this.currentState == R.id.portrait_pip_bottom_center
            || this.currentState == R.id.portrait_pip_bottom_end
            || this.currentState == R.id.portrait_pip_top_end
        );

        // 미니 플레이어 상태가 아니면 일반 동작만 수행하게 한다
        if (isOutsideMiniPlayer) {
            LOG.info("PlayerMotionLayout dispatchTouchEvent Normal")
            return super.dispatchTouchEvent(ev)
        }

        LOG.info("PlayerMotionLayout dispatchTouchEvent MINI")

        // 혹시 모를 화면 회전 대비 한번 더 체크하여 가로모드일 경우 기본 동작
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LOG.info("PlayerMotionLayout dispatchPlayerTouchEvent: Landscape mode - returning to default behavior")
            return super.dispatchTouchEvent(ev)
        }

        // The player and overlay rects are taken on every event before this event moves anything,
        // so ACTION_UP sees the positions left by the last move.
        val playerRect = Rect()

        if(playerView == null){
            playerView = findViewById(R.id.playerView)
            playerView?.getGlobalVisibleRect(playerRect)
        } else {
            playerView?.getGlobalVisibleRect(playerRect)
        }
        // Lookups repeat on every event until a view is found, covering events that arrive before
        // onFinishInflate's posted caching.
        if (miniPlayPauseButton == null) miniPlayPauseButton = findViewById(R.id.ivMiniPlayPause)
        if (miniCloseButton == null) miniCloseButton = findViewById(R.id.ivMiniClose)
        if (miniGotoScreenButton == null) miniGotoScreenButton = findViewById(R.id.ivMiniGotoScreen)
        if (miniAdLayout == null) miniAdLayout = findViewById(R.id.clMiniAd)
        if (miniDimView == null) miniDimView = findViewById(R.id.vMiniDim)

        val miniCloseButtonRect = Rect()
        val miniGotoScreenButtonRect = Rect()
        val miniPlayPauseButtonRect = Rect()
        val miniAdLayoutRect = Rect()
        val miniDimViewRect = Rect()

        miniCloseButton?.getGlobalVisibleRect(miniCloseButtonRect)
        miniGotoScreenButton?.getGlobalVisibleRect(miniGotoScreenButtonRect)
        miniPlayPauseButton?.getGlobalVisibleRect(miniPlayPauseButtonRect)
        miniAdLayout?.getGlobalVisibleRect(miniAdLayoutRect)
        miniDimView?.getGlobalVisibleRect(miniDimViewRect)

        // Fed before any early return, so a second finger can start a pinch at any point of a
        // drag.
        scaleDetector.onTouchEvent(ev)

        val touchedOnPlayerView = playerRect.contains(ev.rawX.toInt(), ev.rawY.toInt())

        // Parsed as (on player and pinch in progress) or isScaling. While this holds, the first
        // event clears touchOnPlayer and later ones fall through to return true. No drag or tap is
        // processed, and the normal dispatch does not see these events.
        if (touchedOnPlayerView && scaleDetector.isInProgress || isScaling) {
            if (touchOnPlayer) {
                touchOnPlayer = false
                return true
            }
            // 스케일링은 가능하도록 처리하는 영역
        } else {
            // Only ACTION_DOWN decides ownership. The action is compared without masking, so
            // pointer-down and pointer-up of extra fingers match none of the branches below and
            // end at return true when the gesture is owned.
            if (ev.action == MotionEvent.ACTION_DOWN) {
                touchOnPlayer = touchedOnPlayerView
                playerWidth = playerRect.width()
                playerHeight = playerRect.height()
            }
            // Returning false on ACTION_DOWN outside the player tells the parent that this view
            // does not take the gesture, so the parent offers it to other views.
            if (!touchOnPlayer) return false

            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = ev.rawX
                    lastTouchY = ev.rawY
                    downTouchX = ev.rawX
                    downTouchY = ev.rawY

                    velocityTracker?.recycle()
                    velocityTracker = VelocityTracker.obtain()
                    velocityTracker?.addMovement(ev)

                    // When the listener disallows touch, the down event also goes through the
                    // normal dispatch so children can react; otherwise it is consumed here without
                    // reaching them.
                    if(pipControllerListener?.isDisallowTouch() == true) {
                        return super.dispatchTouchEvent(ev)
                    }

                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.rawX - lastTouchX
                    val dy = ev.rawY - lastTouchY

                    lastTouchX = ev.rawX
                    lastTouchY = ev.rawY

                    // 유효한 이동거리 판정
                    val totalDx = ev.rawX - downTouchX
                    val totalDy = ev.rawY - downTouchY
                    // Inside the slop the player does not move. For example, with a slop of 8 px,
                    // a finger that has wandered 5 px right and 3 px down is still a tap
                    // candidate.
                    if (Math.abs(totalDx) < ViewConfiguration.getTouchSlop() &&
                        Math.abs(totalDy) < ViewConfiguration.getTouchSlop()
                    ) {
                        if(pipControllerListener?.isDisallowTouch() == true) {
                            return super.dispatchTouchEvent(ev)
                        }
                        return true
                    }

                    // The new translation is the current one plus this move's delta. The same
                    // absolute value is copied to every overlay view so they stay aligned with the
                    // player.
                    val newX = (playerView?.translationX ?: 0f) + dx
                    val newY = (playerView?.translationY ?: 0f) + dy

                    playerView?.translationX = newX
                    playerView?.translationY = newY

                    // 미니 플레이어 버튼들도 같이 이동
                    miniCloseButton?.translationX = newX
                    miniCloseButton?.translationY = newY
                    miniGotoScreenButton?.translationX = newX
                    miniGotoScreenButton?.translationY = newY
                    miniPlayPauseButton?.translationX = newX
                    miniPlayPauseButton?.translationY = newY
                    miniAdLayout?.translationX = newX
                    miniAdLayout?.translationY = newY
                    miniDimView?.translationX = newX
                    miniDimView?.translationY = newY

                    miniDimView?.translationX = newX
                    miniDimView?.translationY = newY

                    // The event is recorded for velocity; a move past the slop returns true
                    // whether or not a tracker exists.
                    velocityTracker?.let {
                        it.addMovement(ev)
                        return true
                    }
                }
                // CANCEL is treated like UP, so a cancelled gesture that barely moved can still
                // fire a button callback or the toggle.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 터치 시작 지점부터의 이동거리
                    val totalDx = ev.rawX - downTouchX
                    val totalDy = ev.rawY - downTouchY
                    var isClickInternal = false

                    if (Math.abs(totalDx) < ViewConfiguration.getTouchSlop() &&
                        Math.abs(totalDy) < ViewConfiguration.getTouchSlop()
                    ) {
                        // Bounds are inclusive on all four sides and are checked in the order
                        // close, go-to-screen, play/pause. A tap that hits none toggles the pip
                        // controller unless touch is disallowed, in which case the up event goes
                        // to the normal dispatch instead.
                        if(ev.rawX >= miniCloseButtonRect.left && ev.rawX <= miniCloseButtonRect.right &&
                            ev.rawY >= miniCloseButtonRect.top && ev.rawY <= miniCloseButtonRect.bottom) {
                            pipControllerListener?.onMiniPlayerControllerClick(R.id.ivMiniClose)
                            isClickInternal = true
                        } else if(ev.rawX >= miniGotoScreenButtonRect.left && ev.rawX <= miniGotoScreenButtonRect.right &&
                            ev.rawY >= miniGotoScreenButtonRect.top && ev.rawY <= miniGotoScreenButtonRect.bottom) {
                            pipControllerListener?.onMiniPlayerControllerClick(R.id.ivMiniGotoScreen)
                            isClickInternal = true
                        } else if(ev.rawX >= miniPlayPauseButtonRect.left && ev.rawX <= miniPlayPauseButtonRect.right &&
                            ev.rawY >= miniPlayPauseButtonRect.top && ev.rawY <= miniPlayPauseButtonRect.bottom) {
                            pipControllerListener?.onMiniPlayerControllerClick(R.id.ivMiniPlayPause)
                            isClickInternal = true
                        } else {
                            if(pipControllerListener?.isDisallowTouch() == true) {
                                return super.dispatchTouchEvent(ev)
                            }
                            pipControllerListener?.onTogglePipController()
                        }
                    }
                    velocityTracker?.computeCurrentVelocity(1000)
                    val velocity = velocityTracker?.let {
                        Math.hypot(it.xVelocity.toDouble(), it.yVelocity.toDouble()).toFloat()
                    } ?: 0f

                    when {
                        // A button tap ends the gesture here without any snap animation.
                        isClickInternal -> {
                            velocityTracker?.recycle()
                            velocityTracker = null
                            return true
                        }
                    }
                    // When gesture ends, detect corner and animate
                    val parentLayout = this@PlayerMotionLayout.parent as? ViewGroup
                    if (parentLayout != null) {
                        val parentWidth = parentLayout.width
                        val parentHeight = parentLayout.height
                        val playerWidth = this.playerWidth
                        val playerHeight = this.playerHeight
                        val halfParentWidth = parentWidth / 2
                        val halfParentHeight = parentHeight / 2

                        val playerCenterX = playerRect.left + playerRect.width() / 2
                        val playerCenterY = playerRect.top + playerRect.height() / 2

                        val horizontalMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)

                        val topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
                        val bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62f, resources.displayMetrics)

                        LOG.info("PlayerMotionLayout: Margins - horizontal: $horizontalMargin, top: $topMargin, bottom: $bottomMargin")

                        LOG.info("PlayerMotionLayout: pl=${playerCenterX}, pt=${playerCenterY}, pivotX=${halfParentWidth}, pivotY=${halfParentHeight}")

                        val x: Float; val y: Float
                        LOG.info("PlayerMotionLayout: currentState=${this@PlayerMotionLayout.currentState}")
                        when {
                            playerCenterX < halfParentWidth && playerCenterY < halfParentHeight -> {
                                when (this@PlayerMotionLayout.currentState) {
                                    R.id.portrait_pip_bottom_end -> {
                                        x = 0f
                                        y = 0f
                                    }
                                    R.id.portrait_pip_bottom_center -> {
                                        x = 0f
                                        y = playerHeight - parentHeight + topMargin + bottomMargin
                                    }
                                    R.id.portrait_pip_top_end -> {
                                        x = 2 * horizontalMargin + (playerWidth - parentWidth)
                                        y = 0f
                                    }
                                    else -> {
                                        x = 2 * horizontalMargin + (playerWidth - parentWidth)
                                        y = bottomMargin + (playerHeight - parentHeight + topMargin)
                                    }
                                }
                            }
                            playerCenterX >= halfParentWidth && playerCenterY < halfParentHeight -> {
                                when (this@PlayerMotionLayout.currentState) {
                                    R.id.portrait_pip_bottom_end -> {
                                        x = parentWidth - playerWidth - (2 * horizontalMargin)
                                        y = 0f
                                    }
                                    R.id.portrait_pip_bottom_center -> {
                                        x = parentWidth - playerWidth - (2 * horizontalMargin)
                                        y = bottomMargin + (playerHeight - parentHeight + topMargin)
                                    }
                                    R.id.portrait_pip_top_end -> {
                                        x = 0f
                                        y = 0f
                                    }
                                    else -> {
                                        x = 0f
                                        y = playerHeight - parentHeight + topMargin + bottomMargin
                                    }
                                }
                            }
                            playerCenterX < halfParentWidth && playerCenterY >= halfParentHeight -> {
                                when (this@PlayerMotionLayout.currentState) {
                                    R.id.portrait_pip_bottom_end -> {
                                        x = 0f
                                        y = parentHeight - playerHeight - topMargin - bottomMargin
                                    }
                                    R.id.portrait_pip_bottom_center -> {
                                        x = 0f
                                        y = 0f
                                    }
                                    R.id.portrait_pip_top_end -> {
                                        x = 2 * horizontalMargin + (playerWidth - parentWidth)
                                        y = parentHeight - playerHeight - topMargin - bottomMargin
                                    }
                                    else -> {
                                        x = 2 * horizontalMargin + (playerWidth - parentWidth)
                                        y = 0f
                                    }
                                }
                            }
                            else -> {
                                when (this@PlayerMotionLayout.currentState) {
                                    R.id.portrait_pip_bottom_end -> {
                                        x = parentWidth - playerWidth - (2 * horizontalMargin)
                                        y = parentHeight - playerHeight - topMargin - bottomMargin
                                    }
                                    R.id.portrait_pip_bottom_center -> {
                                        x = parentWidth - playerWidth - (2 * horizontalMargin)
                                        y = 0f
                                    }
                                    R.id.portrait_pip_top_end -> {
                                        x = 0f
                                        y = parentHeight - playerHeight - topMargin - bottomMargin
                                    }
                                    else -> {
                                        x = 0f
                                        y = 0f
                                    }
                                }
                            }
                        }

                        LOG.info("PlayerMotionLayout: Final translation - x=$x, y=$y")

                        // Animated over 200 ms. The update listener copies playerView's
                        // translation to each overlay view on every frame, so the overlay follows
                        // the player throughout.
                        playerView?.animate()
                            ?.translationX(x)
                            ?.translationY(y)
                            ?.setDuration(200)
                            ?.setUpdateListener {
                                // 미니 플레이어 버튼들도 플레이어와 같이 이동
                                val currentX = playerView?.translationX ?: 0f
                                val currentY = playerView?.translationY ?: 0f
                                miniCloseButton?.translationX = currentX
                                miniCloseButton?.translationY = currentY
                                miniGotoScreenButton?.translationX = currentX
                                miniGotoScreenButton?.translationY = currentY
                                miniPlayPauseButton?.translationX = currentX
                                miniPlayPauseButton?.translationY = currentY
                                miniAdLayout?.translationX = currentX
                                miniAdLayout?.translationY = currentY
                                miniDimView?.translationX = currentX
                                miniDimView?.translationY = currentY
                            }
                            ?.start()

                        // Reset touch state and velocity tracker
                        touchOnPlayer = false
                        velocityTracker?.recycle()
                        velocityTracker = null

                        // After a snap, the up or cancel event also goes through MotionLayout's
                        // normal dispatch, so children see the end of the gesture.
                        if(!isClickInternal) {
                            return super.dispatchTouchEvent(ev)
                        }
                    }
                }
            }
        }
        return true
    }

    // Resizes the mini player only when fully settled in a pip state, with progress exactly 1.
    // Width is view.width times the scale factor, clamped to [240 dp, layout width minus 20 dp].
    // Height is width*135/240, clamped to [135 dp, layout width*135/240]. coerceIn needs each
    // lower bound not to exceed its upper bound. Example at density 3 in a 1080 px wide layout:
    // 720*1.2 gives 864 px wide and 864*135/240 = 486 px high.
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        if(progress != 1f || (this.currentState != R.id.portrait_pip_center
                    && this.currentState != R.id.portrait_pip_bottom_center
            && this.currentState != R.id.portrait_pip_bottom_end
            && this.currentState != R.id.portrait_pip_top_end)) {
            return false
        }

        // playerView가 null이면 스케일 이벤트 처리하지 않음
        playerView?.let { view ->
            val scaleFactor = detector.scaleFactor

            val horizontalMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)

            val maxWidth = width - (2 * horizontalMargin.toInt())
            val maxHeight = (width * 135) / 240
            val minWidth = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 240f, resources.displayMetrics)).toInt()
            val minHeight = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 135f, resources.displayMetrics)).toInt()

            var newWidth = (view.width * scaleFactor).toInt()

            newWidth = newWidth.coerceIn(
                minWidth,
                maxWidth
            )

            val newHeight = (newWidth * 135) / 240

            val newHeightFixed = newHeight.coerceIn(
                minHeight,
                maxHeight
            )

            // The same size is written to all four pip constraint sets, so whichever pip state the
            // layout lands in next uses the pinched size.
            val transitionStates = intArrayOf(
                R.id.portrait_pip_bottom_end,
                R.id.portrait_pip_top_end,
                R.id.portrait_pip_bottom_center,
                R.id.portrait_pip_center,
            )

            transitionStates.forEach { state ->
                val constraintSet = getConstraintSet(state)
                constraintSet.getConstraint(R.id.playerView).layout.mWidth = newWidth
                constraintSet.getConstraint(R.id.playerView).layout.mHeight = newHeightFixed
                updateState(state, constraintSet)
            }

            return true
        } ?: return false
    }

    // External transition listener setter
    fun setExternalTransitionListener(listener: MotionLayout.TransitionListener?) {
        // Receives every transition callback after this class has handled it; null stops the
        // forwarding.
        this.externalTransitionListener = listener
    }
}
