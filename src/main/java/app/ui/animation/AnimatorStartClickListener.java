/*
 * Click listener that starts the given animator set on each click; both kind branches call start,
 * so every kind behaves the same way.
 */
package app.ui.animation;

import android.animation.AnimatorSet;
import android.view.View;

public final class AnimatorStartClickListener implements View.OnClickListener {

    public final int kind;
    public final AnimatorSet animatorSet;

    public AnimatorStartClickListener(AnimatorSet animatorSet, int kind) {
        this.kind = kind;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                this.animatorSet.start();
                break;
            default:
                this.animatorSet.start();
                break;
        }
    }
}
