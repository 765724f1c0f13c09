/*
 * Hides the AD controller view once its fade-out animation ends, then clears the player view's
 * adControllerShowing flag. The flag stays true for the whole fade and only turns false at the
 * end, after the view is set to GONE. The start and the end of the fade are logged.
 */
package app.golf.player;

import android.view.View;
import android.view.animation.Animation;

import com.veltavo.talvozo.util.LOG;

/**
 * AD 컨트롤러 페이드아웃 애니메이션 완료 후 GONE 처리를 위한 리스너
 */
public final class AdFadeOutListener implements Animation.AnimationListener {
    public final View controllerView;
    public final GolfPlayerView playerView;
    
    public AdFadeOutListener(View controllerView, GolfPlayerView playerView) {
        this.controllerView = controllerView;
        this.playerView = playerView;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
        LOG.INSTANCE.info("GolfPlayerView: AD controller fade out started");
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        // 애니메이션 완료 후 실제로 컨트롤러 숨김
        if (controllerView != null) {
            controllerView.setVisibility(View.GONE);
        }
        // The flag is cleared even when controllerView is null, so the player view never stays
        // marked as showing after this fade ends.
        playerView.adControllerShowing = false;
        LOG.INSTANCE.info("GolfPlayerView: AD controller fade out completed");
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation) {
        // 사용하지 않음
    }
}
