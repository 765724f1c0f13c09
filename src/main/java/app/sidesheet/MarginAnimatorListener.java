/*
 * Animates one side margin of target from startOffset toward zero as the animator runs. Each frame
 * takes the animated fraction, interpolates between startOffset and 0, passes the params and value
 * to the strategy held by the behavior, and requests a layout.
 */
package app.sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

import kotlin.reflect.n_2;

import anim.FractionEvaluator;

/**
 * 側向間距動畫監聽器。
 */
public final class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final SideSheetBehavior behavior;
    public final ViewGroup.MarginLayoutParams params;
    public final int startOffset;
    public final View target;

    public MarginAnimatorListener(SideSheetBehavior behavior, ViewGroup.MarginLayoutParams params, int startOffset, View target) {
        this.behavior = behavior;
        this.params = params;
        this.startOffset = startOffset;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The strategy is read from the behavior on every frame rather than stored at
        // construction.
        n_2 strategy = behavior.a;
        float fraction = animator.getAnimatedFraction();
        int value = FractionEvaluator.lerp(startOffset, 0, fraction);
        strategy.a0(params, value);
        // Changing margin fields alone does not move the view; requestLayout makes the new params
        // take effect.
        target.requestLayout();
    }
}
