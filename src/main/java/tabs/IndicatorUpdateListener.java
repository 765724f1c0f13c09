/*
 * Connects one indicator animation to TabIndicatorView: on every frame it forwards the fixed start
 * and end title views and the current fraction to updateIndicator.
 */
package tabs;

import android.animation.ValueAnimator;
import android.view.View;

public final class IndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final View endTitle;
        public final View startTitle;
        public final TabIndicatorView indicatorView;
        public IndicatorUpdateListener(TabIndicatorView indicatorView,View startTitle,View endTitle){
            this.indicatorView=indicatorView;
            this.startTitle=startTitle;
            this.endTitle=endTitle;
        }



        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The fraction, not the animated value, drives the indicator, so it is already shaped
            // by the animator's interpolator.
            float fraction = valueAnimator.getAnimatedFraction();
            indicatorView.updateIndicator(startTitle,endTitle,fraction);
        }
    }
