/*
 * Lays out a TabLayout's title views in a row and paints the Drawable in tabLayout.r behind them.
 * setPosition snaps the drawable's left and right to a child, while animateIndicatorTo runs a 0 to
 * 1 ValueAnimator whose IndicatorUpdateListener feeds updateIndicator, which hands each frame to
 * tabLayout.K. The target position lives in tabLayout.d, shared by setPosition, animateIndicatorTo
 * and onLayout. draw sets the vertical bounds, and onMeasure evens out tab widths or switches to
 * scrollable mode.
 */
package tabs;

import pool.TabPool;

import common.DensityUtils;

import compat.ViewCompat;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.debug.AnalyticsLogger;

import com.google.android.material.tabs.TabLayout;

import java.util.WeakHashMap;

public final class TabIndicatorView extends LinearLayout {

        public static final int DEFAULT_OFFSET = 0;
        public final TabLayout tabLayout;
    /**
     * Null until the first animated animateIndicatorTo call; onLayout checks whether it is running
     * to choose between retargeting and snapping.
     */
    @Nullable
    public ValueAnimator animator;

        @SuppressLint("ViewConstructor")
        public TabIndicatorView(@NonNull TabLayout tabLayout, @NonNull Context context) {
            super(context);
            this.tabLayout = tabLayout;
            // ViewGroups skip drawing by default; clearing that flag makes the overridden draw run
            // so the indicator is painted.
            setWillNotDraw(false);
        }

        /**
         * Keeps the drawable's top and bottom and changes only left and right; storing position in
         * tabLayout.d makes a later animateIndicatorTo to the same position return at once.
         */
        public final void setPosition(int position) {
            TabPool tabPool = TabLayout.Q;
            final TabLayout tabLayout=this.tabLayout;
            View titleView = getChildAt(position);
            Drawable indicator = tabLayout.r;
            AnalyticsLogger tabIndicatorInterpolator = tabLayout.K;

            RectF currentRect = tabIndicatorInterpolator.computeTabRect((TabLayout) tabLayout,(View) titleView);


            indicator.setBounds((int) (currentRect.left), indicator.getBounds().top, (int) (currentRect.right), indicator.getBounds().bottom);                // Animate the indicator line
            tabLayout.d=position;
        }


        /**
         * Sets the span 0 to height, which draw reads back as the indicator height, e.g. height 6
         * gives indicatorHeight 6, before draw moves top and bottom to their final place.
         */
        public final void setIndicatorHeight(int height) {
            TabLayout tabLayout=this.tabLayout;
            Drawable indicator = tabLayout.r;
            Rect bounds = indicator.getBounds();
            indicator.setBounds(bounds.left, DEFAULT_OFFSET, bounds.right, height);
            requestLayout();
        }



        public final void updateIndicator(View startTitle, View endTitle, float v) {
                                final TabLayout tabLayout=this.tabLayout;
                                // A null or zero-width start title has not been laid out, so there
                                // is nothing to animate from.
                                if (startTitle != null && startTitle.getWidth() > 0) {
                                    tabLayout.K.updateIndicator(tabLayout,startTitle,endTitle,v,tabLayout.r);
                                } else {
                                    // Can't animate the indicator without the titles, let's just hide the indicator.
                                    Drawable indicator = tabLayout.r;
                                    // Left and right of -1 leave width 0, and draw paints nothing
                                    // while the width is not positive.
                                    indicator.setBounds(-1, indicator.getBounds().top, -1, tabLayout.r.getBounds().bottom);
                                }

                                WeakHashMap weakHashMap = ViewCompat.viewMap;
                                postInvalidateOnAnimation();
                            }

        public final void animateIndicatorTo( int position, int v, boolean animate) {
            final TabLayout tabLayout=this.tabLayout;
            // A request for the position already recorded in tabLayout.d changes nothing, even
            // while an animation toward it runs.
            if(tabLayout.d==position)
            {return;}
            View startTitle = getChildAt(tabLayout.getSelectedTabPosition());
            View endTitle = getChildAt(position);
            // With no child at position, the indicator snaps to the selected tab, and setPosition
            // records that tab in tabLayout.d.
            if (endTitle == null) {
                // If we don't have a view to animate to, let's just snap.
                setPosition(tabLayout.getSelectedTabPosition());

                return;
            }

            tabLayout.d=position;



            IndicatorUpdateListener updateListener = new IndicatorUpdateListener(this, startTitle, endTitle);

                // v is the duration in milliseconds and is used only when animating; onLayout
                // passes -1 with animate false.
                if (animate) {
                    // Now set up an animation that moves both the left and right bounds to the target
                    // position
                    if (animator != null) {
                        // Cancelling stops the old animator's listener from writing bounds
                        // alongside the new one.
                        animator.cancel();
                    }
                    ValueAnimator newAnimator=new ValueAnimator();
                    animator=newAnimator;
                    animator.setInterpolator(tabLayout.L);
                    animator.setDuration(v);
                    animator.setFloatValues(0f, 1f);
                    newAnimator.addUpdateListener(updateListener);
                    newAnimator.start();

                } else {
                    // If we're not animating, point the existing animator at the new target
                    animator.removeAllUpdateListeners();
                    // Only the listener is swapped, so the running animator keeps its progress and
                    // continues toward the new title views.
                    animator.addUpdateListener(updateListener);
                }
            }

        @Override
        public final void  draw(Canvas canvas) {
            final TabLayout tabLayout=this.tabLayout;
            int indicatorTop = 0;
            int indicatorBottom = 0;
            int indicatorHeight = tabLayout.r.getBounds().height();
            if (indicatorHeight < 0) {
                indicatorHeight = tabLayout.r.getIntrinsicHeight();
            }

            // tabLayout.D_3 places the indicator; with a view 48 high and an indicator 4 high, 0
            // gives 44 to 48, 1 gives 22 to 26, 2 gives 0 to 4, 3 gives 0 to 48, and any other
            // value leaves 0 to 0.
            int indicatorPosition = tabLayout.D_3;
            if (indicatorPosition == 0) {
                indicatorTop = this.getHeight() - indicatorHeight;
                indicatorBottom = this.getHeight();
            } else if (indicatorPosition ==1) {
                indicatorTop = (this.getHeight() - indicatorHeight) / 2;
                indicatorBottom = (this.getHeight() + indicatorHeight) / 2;
            } else if (indicatorPosition ==2) {
                indicatorTop = 0;
                indicatorBottom = indicatorHeight;
            } else if (indicatorPosition ==3) {
                indicatorTop = 0;
                indicatorBottom = this.getHeight();
            }

            // Zero or negative width, as after the -1 hiding in updateIndicator, skips painting.
            if (tabLayout.r.getBounds().width() > 0) {
                Rect indBounds = tabLayout.r.getBounds();
                tabLayout.r.setBounds(indBounds.left, indicatorTop, indBounds.right, indicatorBottom);
                Drawable indicatorDrawable = tabLayout.r;
                indicatorDrawable.draw(canvas);
            }


            super.draw(canvas);
        }


        @Override
        public final void onLayout( boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            ValueAnimator animator = this.animator;
            final TabLayout tabLayout=this.tabLayout;
            if (animator != null && animator.isRunning()) {
                // If we're currently running an animation, retarget it to the selected tab
                animateIndicatorTo(tabLayout.getSelectedTabPosition(), -1, false);
            } else {
                // If we've been layed out, update the indicator in case we have moved
                if (tabLayout.d == -1) {
                    tabLayout.d = tabLayout.getSelectedTabPosition();
                }
                setPosition(tabLayout.d);
            }
        }

        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // If we're in fixed mode then we need to manually set the width of
            // each tab.
            final TabLayout tabLayout=this.tabLayout;
            // Only an exact width spec with tabLayout.B at MODE_FIXED or tabLayout.E at 2 gets
            // this treatment; otherwise the first measure stands.
            if (View.MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                    && (tabLayout.B == TabLayout.MODE_FIXED || tabLayout.E == 2)) {
                final int count = this.getChildCount();
                // First we'll find the widest tab
                int largestTabWidth = 0;

                for (int i = 0, z = count; i < z; i++) {
                    View child = this.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        largestTabWidth = Math.max(largestTabWidth, child.getMeasuredWidth());
                    }
                }

                // Zero means no visible child has a measured width yet; a later measure pass
                // retries.
                if (largestTabWidth <= 0) {
                    // If we don't have a largest child yet, skip until the next measure pass
                    return;
                }

                int gutter = (int) DensityUtils.dpToPx(getContext(), 16);
                boolean remeasure = false;

                // Example: 3 tabs with the widest at 100, a measured width of 400 and a gutter of
                // 32 give 300 <= 336, so each tab becomes 100 wide with weight 0; invisible
                // children are counted in count too.
                if (largestTabWidth * count <= this.getMeasuredWidth() - gutter * 2) {
                    // If the tabs fit within our width minus gutters, we will set all tabs to have
                    // the same width
                    for (int i = 0; i < count; i++) {
                        final LayoutParams lp =
                                (LayoutParams) this.getChildAt(i).getLayoutParams();
                        // Only params that differ are rewritten, so a pass with nothing to change
                        // skips the second measure.
                        if (lp.width != largestTabWidth || lp.weight != 0) {
                            lp.width = largestTabWidth;
                            lp.weight = 0;
                            remeasure = true;
                        }
                    }
                } else {
                    // If the tabs will wrap to be larger than the width minus gutters, we need
                    // to switch to scrollable mode

                    tabLayout.B = TabLayout.MODE_SCROLLABLE;
                    tabLayout.i(false);
                    remeasure = true;
                }

                // The children were measured with the old params or mode, so LinearLayout must
                // measure again to apply them.
                if (remeasure) {
                    // Now re-measure after our changes
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }
