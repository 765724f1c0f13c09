/*
 * Finishes a GolfPlayerView fade according to animationType. When a fade-out ends, types 0 to 3
 * set views to GONE, and types 1 and 2 also set the main or sub controller showing flag to false.
 * When a fade-in ends, type 4, type 5 and any other value set the AD, main or sub showing flag to
 * true. Each flag therefore changes only when its animation finishes, not when the animation is
 * requested. Only type 4 logs at start.
 */
package app.golf.player;

import android.view.View;
import android.view.animation.Animation;

import com.veltavo.talvozo.util.LOG;

public final class PlayerAnimationListener implements Animation.AnimationListener {

    /**
     * Any value other than 0 to 5 is handled as the sub controller fade-in.
     */
    public final int animationType;

    public PlayerAnimationListener(GolfPlayerView playerView, int animationType) {
        this.animationType = animationType;
        this.playerView = playerView;
    }

    public final GolfPlayerView playerView;

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.animationType) {
            // Types 0 and 3 only hide buttons and change no showing flag.
            case 0 -> {
                // 페이드아웃 완료 후 버튼 숨김
                playerView.binding.volumeSeekBar.setVisibility(View.GONE);
                playerView.binding.pauseButton.setVisibility(View.GONE);
            }
            case 1 -> {
                // 페이드아웃 완료 후 메인 컨트롤러 숨김
                View mainController = playerView.binding.secondaryController.getMainController();
                if (mainController != null) {
                    mainController.setVisibility(View.GONE);
                }
                playerView.mainControllerShowing = false;
            }
            case 2 -> {
                // 페이드아웃 완료 후 서브 컨트롤러 숨김
                View subController = playerView.binding.thirdController.getSubController();
                if (subController != null) {
                    subController.setVisibility(View.GONE);
                }
                playerView.subControllerShowing = false;
            }
            case 3 -> {
                // 페이드아웃 완료 후 버튼 숨김
                playerView.binding.nextButton.setVisibility(View.GONE);
                playerView.binding.brightnessSeekBar.setVisibility(View.GONE);
            }
            case 4 -> {
                LOG.INSTANCE.info("GolfPlayerView: AD controller fade in completed");
                this.playerView.adControllerShowing = true;
            }
            case 5 -> this.playerView.mainControllerShowing = true;
            default -> this.playerView.subControllerShowing = true;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.animationType) {
            case 4 -> LOG.INSTANCE.info("GolfPlayerView: AD controller fade in started");
            default -> {
            }
        }
    }
}
