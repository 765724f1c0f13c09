package tabs;

import android.animation.ValueAnimator;

import app.analytics.debug.SlideCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

/**
 * kind selects the target: 0 scrolls a TabLayout, 1 updates a TextInputLayout, and any other value
 * drives a BottomSheetBehavior.
 */
public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
      public  final Object obj;
      public final int kind;
      public AnimatorUpdater(Object obj,int kind) {
                 this.kind=kind;
                 this.obj = obj;
        }

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
                 switch (kind){
                     case 0 :
                         // For kind 0 the animator must produce Integer values, and for the other
                         // kinds Float values; a different type throws ClassCastException.
                         int targetScrollX = (Integer) animation.getAnimatedValue();
                         ((TabLayout)obj).scrollTo(targetScrollX, 0);
                         break;
                     case 1 :
                         ((TextInputLayout)obj).y0.k((Float)animation.getAnimatedValue());
                         break;
                     default:
                         float floatValue = (float) animation.getAnimatedValue();
                         SlideCallback slideCallback=((BottomSheetBehavior)obj).i;
                         // Updates are dropped while no slide callback is set.
                         if (slideCallback != null) {
                             slideCallback.onSlide(floatValue);
                         }

                        }
       }
}
