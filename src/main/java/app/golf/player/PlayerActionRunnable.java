/*
 * Runs one deferred GolfPlayerView job, chosen by an integer label fixed at construction, so one
 * Runnable class can be posted for many jobs. Most labels forward to a GolfPlayerView hide,
 * touch-setup or layout-refresh method, and labels 0 and 9, 1 and 5, and 2 and 7 reach the same
 * hide methods. Label 3 finds and caches the PlayerMotionLayout. Labels 8 and 10 start 200 ms
 * fades whose PlayerAnimationListener hides views when they end. Labels 11 and 13 report the
 * player's playing state. Any label not listed rebuilds the controller for the current playMode
 * and then refreshes the layout.
 */
package app.golf.player;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.ExoPlayer;

import com.veltavo.talvozo.databinding.PlayerViewBinding;
import com.veltavo.talvozo.ui.main.player.PlayerController;
import com.veltavo.talvozo.ui.main.player.PlayerMotionLayout;
import com.veltavo.talvozo.util.LOG;

import androidx.constraintlayout.motion.widget.MotionLayout;

/**
 * GolfPlayerView 에서 post 하는 작업들을 라벨별로 실행하는 Runnable 클래스.
 *
 * 실제 동작 로직은 {@link #run()} 메서드의 {@code switch} 에 라벨별로 들어 있습니다.
 */
public final class PlayerActionRunnable implements Runnable {

    /**
     * Selects the switch branch in run(); any value outside 0 to 17, negative ones included, falls
     * to the default rotation branch.
     */
    public final int action;

    public PlayerActionRunnable(GolfPlayerView playerView, int label) {
        this.action = label;
        this.playerView = playerView;
    }

    public final GolfPlayerView playerView;

    @Override
    public final void run() {
        switch (action) {

            case 0 -> playerView.hideAdController();

            case 1 -> playerView.hideMainController();

            case 2 -> playerView.hideSubController();

            // ─── PlayerMotionLayout 참조를 찾아 캐시 ───
            case 3 -> {
                MotionLayout found = playerView.findMotionLayout();
                // Only a PlayerMotionLayout is cached. Any other MotionLayout result, or
                // null, leaves motionLayout null, so readers of that field must check for null.
                PlayerMotionLayout ml = found instanceof PlayerMotionLayout ? (PlayerMotionLayout) found : null;
                playerView.motionLayout = ml;
                if (ml == null) LOG.INSTANCE.error("GolfPlayerView: PlayerMotionLayout not found");
                else {
                    LOG.INSTANCE.info("GolfPlayerView: PlayerMotionLayout found and cached");
                    // This reads the field that was just assigned, so it is the same non-null
                    // object as ml; the motion layout is linked back to this player view only
                    // after it has been cached.
                    playerView.motionLayout.setGolfPlayerView(playerView);
                }
            }

            case 4 -> GolfPlayerView.refreshAdLayout(playerView);

            case 5 -> playerView.hideMainController();

            // ─── AD 컨트롤러 핸들러 재차 중단 ───
            case 6 -> {
                // Label 6 only stops the playerController updates; it changes no visibility and
                // leaves the adControllerShowing flag alone.
                playerView.binding.playerController.stopUpdates();
                LOG.INSTANCE.info("GolfPlayerView: AD controller handler stopped again (safety check)");
            }

            case 7 -> playerView.hideSubController();

            // ─── 두 뷰를 함께 페이드아웃 ───
            case 8 -> {
                final PlayerViewBinding binding = playerView.binding;
                // Any animation already on these views is cleared first, so the new fade replaces
                // it instead of running alongside it.
                binding.nextButton.clearAnimation();
                binding.brightnessSeekBar.clearAnimation();
                // A single AlphaAnimation object drives both views, so they fade in step, and its
                // listener (type 3) sets both nextButton and brightnessSeekBar to GONE.
                Animation adOut = new AlphaAnimation(1f, 0f);
                adOut.setDuration(200);
                adOut.setAnimationListener(new PlayerAnimationListener(playerView, 3));
                binding.nextButton.startAnimation(adOut);
                binding.brightnessSeekBar.startAnimation(adOut);
            }

            // ─── AD 컨트롤러 자동 숨김 ───
            case 9 -> {
                LOG.INSTANCE.info("GolfPlayerView: Auto-hiding AD controller after 3 seconds");
                playerView.hideAdController();
            }

            case 10 -> {
                final PlayerViewBinding binding = playerView.binding;
                binding.brightnessLayout.clearAnimation();
                Animation adOut = new AlphaAnimation(1f, 0f);
                adOut.setDuration(200);
                // Listener type 0 sets volumeSeekBar and pauseButton to GONE when this fade ends;
                // brightnessLayout itself is not hidden by it.
                adOut.setAnimationListener(new PlayerAnimationListener(playerView, 0));
                binding.brightnessLayout.startAnimation(adOut);
            }

            // Label 11 is posted 100 ms after a VOD/CLIP restore in PlayerRestoreRunnable, and
            // label 13 after a LIVE restore.
            case 11 -> reportPlayingStatusAfterVodRestore(playerView);

            case 12 -> GolfPlayerView.setupAdTouch(playerView);

            case 13 -> reportPlayingStatusAfterLiveRestore(playerView);

            case 14 -> GolfPlayerView.setupLiveTouch(playerView);

            case 15 -> GolfPlayerView.refreshLiveLayout(playerView);

            case 16 -> GolfPlayerView.setupVodTouch(playerView);

            case 17 -> GolfPlayerView.refreshVodLayout(playerView);

            // ─── 화면 회전 시 현재 모드의 컨트롤러 재생성 ───
            default -> {
                // The log texts map playMode 0 to AD, 1 and 2 to VOD/CLIP, and 3 to LIVE; any
                // other value skips every branch and reaches only refreshLayout.
                final int playMode = playerView.playMode;
                final PlayerViewBinding binding = playerView.binding;
                final ExoPlayer player = playerView.player;
                if (playMode == 0) {
                    LOG log = LOG.INSTANCE;
                    log.info("GolfPlayerView: Recreating AD controller for orientation change");
                    View adController = binding.playerController.getAdController();
                    // Visibility is read before bindPlayer so the state from before rotation can
                    // be put back after rebinding; a null controller counts as not visible.
                    boolean wasVisible = adController != null && adController.getVisibility() == View.VISIBLE;
                    PlayerController adPlayerController = binding.playerController;
                    adPlayerController.bindPlayer(player, playerView.listener, playerView.playMode, playerView);
                    ViewGroup.LayoutParams layoutParams = adPlayerController.getLayoutParams();
                    // The same params object is changed in place and set again, so the next layout
                    // pass sizes the controller to fill its parent in the new orientation.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    adPlayerController.setLayoutParams(layoutParams);
                    adPlayerController.requestLayout();
                    adPlayerController.invalidate();
                    // 회전 전에 보이지 않던 컨트롤러는 다시 숨김
                    if (!wasVisible) {
                        // The view is fetched again after binding instead of reusing adController,
                        // so the hide applies to whatever view the controller now returns.
                        View recreated = adPlayerController.getAdController();
                        if (recreated != null) {
                            recreated.setVisibility(View.GONE);
                        }
                    }
                    log.info("GolfPlayerView: AD controller recreated");
                } else if (playMode == 1 || playMode == 2) {
                    LOG log = LOG.INSTANCE;
                    log.info("GolfPlayerView: Recreating VOD/CLIP controller for orientation change");
                    View subController = binding.thirdController.getSubController();
                    boolean wasVisible = subController != null && subController.getVisibility() == View.VISIBLE;
                    PlayerController thirdController = binding.thirdController;
                    thirdController.bindPlayer(player, playerView.listener, playerView.playMode, playerView);
                    // Both the container and the controller are set to MATCH_PARENT; sizing only
                    // one of them would leave the other at its earlier size.
                    ConstraintLayout container = binding.thirdControllerLayout;
                    ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    container.setLayoutParams(containerParams);
                    container.requestLayout();
                    ViewGroup.LayoutParams controllerParams = thirdController.getLayoutParams();
                    controllerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    controllerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    thirdController.setLayoutParams(controllerParams);
                    thirdController.requestLayout();
                    thirdController.invalidate();
                    // 회전 전에 보이지 않던 컨트롤러는 다시 숨김
                    if (!wasVisible) {
                        View recreated = thirdController.getSubController();
                        if (recreated != null) {
                            recreated.setVisibility(View.GONE);
                        }
                    }
                    log.info("GolfPlayerView: VOD/CLIP controller recreated");
                } else if (playMode == 3) {
                    LOG log = LOG.INSTANCE;
                    log.info("GolfPlayerView: Recreating LIVE controller for orientation change");
                    log.info("GolfPlayerView: LIVE controller recreated");
                }
                // Runs for every playMode, unmatched ones included, after any rebuild above.
                playerView.refreshLayout();
            }
        }
    }

    /**
     * Reads isPlaying once the 100 ms restore delay has passed and hands it to the listener, so
     * the UI shows the player's actual state. A null player or listener here throws a
     * NullPointerException.
     */
    private static void reportPlayingStatusAfterVodRestore(GolfPlayerView playerView) {
        // 최종 재생 상태 확인 및 UI 업데이트
        final boolean isPlaying = playerView.player.isPlaying();
        LOG.INSTANCE.info("GolfPlayerView: Final playing status: " + isPlaying);
        // 재생 상태 변경 콜백 호출
        playerView.listener.onPlayerPlayingStatusChanged(isPlaying);
    }

    /**
     * Same body as reportPlayingStatusAfterVodRestore. It is posted as label 13 after a LIVE restore.
     */
    private static void reportPlayingStatusAfterLiveRestore(GolfPlayerView playerView) {
        // 최종 재생 상태 확인 및 UI 업데이트
        final boolean isPlaying = playerView.player.isPlaying();
        LOG.INSTANCE.info("GolfPlayerView: Final playing status: " + isPlaying);
        // 재생 상태 변경 콜백 호출
        playerView.listener.onPlayerPlayingStatusChanged(isPlaying);
    }
}
