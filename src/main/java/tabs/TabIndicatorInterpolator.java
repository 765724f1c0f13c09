/*
 * Computes one frame of the tab indicator by overriding the AnalyticsLogger.updateIndicator that
 * TabIndicatorView.updateIndicator calls on tabLayout.K. kind2 0 slides the drawable with its two
 * edges moving at different speeds; any other value places it on one tab at a time with a changing
 * alpha. Top and bottom are kept here and placed later by TabIndicatorView.draw.
 */
package tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.analytics.debug.AnalyticsLogger;

import com.google.android.material.tabs.TabLayout;

import animation.FractionEvaluator;

public final class TabIndicatorInterpolator extends AnalyticsLogger {
    public final int kind2;
    public TabIndicatorInterpolator(int k){super(10);this.kind2=k;}

    @Override
    public final void updateIndicator(TabLayout tabLayout, View startTitle, View endTitle, float v, Drawable drawable) {
        int left;
        int right;

        switch (kind2){
            case 0 :
                RectF startRect = AnalyticsLogger.computeTabRect(tabLayout, startTitle);
                RectF endRect = AnalyticsLogger.computeTabRect(tabLayout, endTitle);

                // Comparing left edges gives the direction; the leading edge uses sin(v*PI/2) and
                // the trailing edge 1 - cos(v*PI/2), so at v = 0.5 they get fractions 0.707 and
                // 0.293, stretching the indicator mid-move, while both are 0 at v = 0 and 1 at v =
                // 1.
                if (startRect.left < endRect.left) {
                    // Directing to the right

                    left = (int) FractionEvaluator.evaluateInt((int) (startRect.left), (int) (endRect.left), (float) (1 - Math.cos(v * Math.PI / 2)));
                    right = (int) FractionEvaluator.evaluateInt((int) (startRect.right), (int) (endRect.right), (float) Math.sin(v * Math.PI / 2));
                } else {
                    // Directing to the left

                    left = (int) FractionEvaluator.evaluateInt((int) (startRect.left), (int) (endRect.left), (float) Math.sin(v * Math.PI / 2));
                    right = (int) FractionEvaluator.evaluateInt((int) (startRect.right), (int) (endRect.right), (float) (1 - Math.cos(v * Math.PI / 2)));
                }

                // Animate the indicator line
                drawable.setBounds(left, (drawable).getBounds().top, right, (drawable).getBounds().bottom);

                break;
            default:
                RectF currentRect = AnalyticsLogger.computeTabRect(tabLayout, (v < 0.5f ? startTitle : endTitle));

                float alpha = v < 0.5f
                        ? FractionEvaluator.evaluateFloat(1f, 0f, 0f, 0.5f, v)
                        : FractionEvaluator.evaluateFloat(0f, 1f, 0.5f, 1f, v);

                // Animate the indicator drawable
                drawable.setBounds((int) (currentRect.left), drawable.getBounds().top, (int) (currentRect.right), drawable.getBounds().bottom);
                // An alpha of 1 gives 255 and 0.5 gives 127, since the cast truncates.
                drawable.setAlpha((int) (alpha * 255));

        }
    }
}
