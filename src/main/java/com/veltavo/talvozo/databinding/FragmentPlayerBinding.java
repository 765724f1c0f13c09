package com.veltavo.talvozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veltavo.talvozo.ui.component.toolbar.SubToolBar;
import com.veltavo.talvozo.ui.main.player.PlayerMotionLayout;
import com.veltavo.talvozo.webview.GolfWebView;

/**
 * Abstract binding for the player fragment layout. It keeps one nullable slot per click-listener
 * variable and one non-null reference per view or included binding. FragmentPlayerBindingImpl
 * supplies the setters and the dirty-flag bookkeeping.
 */
public abstract class FragmentPlayerBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;

    /**
     * These twenty listener fields are read by executeBindings in the implementation. Assigning
     * one directly sets no dirty bit, so nothing is rebound until another change or invalidateAll
     * starts a pass. Go through a setter or setVariable instead.
     */
    @Nullable
    public View.OnClickListener cardClickListener;
    @Nullable
    public View.OnClickListener qualityClickListener;
    @Nullable
    public View.OnClickListener rootClickListener;
    @Nullable
    public View.OnClickListener panelClickListener;
    @Nullable
    public View.OnClickListener toggleClickListener;
    /**
     * The four quality slot listeners have no abstract setter here. The same holds for imageView2,
     * imageView3, notice root and card. They can only be set through setVariable with their
     * numeric id.
     */
    @Nullable
    public View.OnClickListener qualityFirstClickListener;
    @Nullable
    public View.OnClickListener qualitySecondClickListener;
    @Nullable
    public View.OnClickListener qualityThirdClickListener;
    @Nullable
    public View.OnClickListener qualityFourthClickListener;
    @Nullable
    public View.OnClickListener speedClickListener;
    @Nullable
    public View.OnClickListener speedItemClickListener;
    @Nullable
    public View.OnClickListener speedRowClickListener;
    @Nullable
    public View.OnClickListener speedToggleClickListener;
    @Nullable
    public View.OnClickListener speedAltClickListener;
    @Nullable
    public View.OnClickListener imageView2ClickListener;
    @Nullable
    public View.OnClickListener imageView3ClickListener;
    @Nullable
    public View.OnClickListener noticeClickListener;
    @Nullable
    public View.OnClickListener noticeLiveClickListener;
    @Nullable
    public View.OnClickListener noticeLiveActionClickListener;
    @Nullable
    public View.OnClickListener noticeRootClickListener;

    /**
     * Views and included bindings resolved from the inflated layout. All are final and declared
     * non-null.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final LayoutQualityBinding layoutQualityBinding;
    @NonNull
    public final LayoutQualityDynamicBinding layoutQualityDynamicBinding;
    @NonNull
    public final ConstraintLayout constraintLayout2;
    @NonNull
    public final LayoutSpeedBinding layoutSpeedBinding;
    @NonNull
    public final ConstraintLayout constraintLayout3;
    @NonNull
    public final LayoutNoticeLoginBinding layoutNoticeLoginBinding;
    @NonNull
    public final LayoutNoticeLoginLiveBinding layoutNoticeLoginLiveBinding;
    @NonNull
    public final ConstraintLayout constraintLayout4;
    @NonNull
    public final LayoutQualityBinding layoutQualityBinding2;
    @NonNull
    public final LayoutQualityDynamicBinding layoutQualityDynamicBinding2;
    @NonNull
    public final ConstraintLayout constraintLayout5;
    @NonNull
    public final LayoutSpeedBinding layoutSpeedBinding2;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ConstraintLayout constraintLayout6;
    @NonNull
    public final ConstraintLayout constraintLayout7;
    @NonNull
    public final ConstraintLayout constraintLayout8;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final PlayerMotionLayout playerMotionLayout;
    @NonNull
    public final ConstraintLayout constraintLayout9;
    @NonNull
    public final ConstraintLayout constraintLayout10;
    @NonNull
    public final ConstraintLayout constraintLayout11;
    @NonNull
    public final SubToolBar subToolBar;
    @NonNull
    public final GolfWebView golfWebView;
    @NonNull
    public final GolfWebView golfWebView2;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ConstraintLayout constraintLayout12;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final View view2;
    @NonNull
    public final View view3;
    @NonNull
    public final View view4;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Argument order must match exactly what the implementation passes. Many neighbours share a
     * type, such as the twelve ConstraintLayouts and the doubled quality and speed bindings, so a
     * swapped argument still compiles.
     */
    public FragmentPlayerBinding(DataBindingComponent dataBindingComponent, View view,
                                 ConstraintLayout constraintLayout, LayoutQualityBinding layoutQualityBinding, LayoutQualityDynamicBinding layoutQualityDynamicBinding,
                                 ConstraintLayout constraintLayout2, LayoutSpeedBinding layoutSpeedBinding, ConstraintLayout constraintLayout3, LayoutNoticeLoginBinding layoutNoticeLoginBinding,
                                 LayoutNoticeLoginLiveBinding layoutNoticeLoginLiveBinding, ConstraintLayout constraintLayout4, LayoutQualityBinding layoutQualityBinding2,
                                 LayoutQualityDynamicBinding layoutQualityDynamicBinding2, ConstraintLayout constraintLayout5, LayoutSpeedBinding layoutSpeedBinding2, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5,
                                 ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7, ConstraintLayout constraintLayout8, CardView cardView, PlayerMotionLayout playerMotionLayout,
                                 ConstraintLayout constraintLayout9, ConstraintLayout constraintLayout10, ConstraintLayout constraintLayout11, SubToolBar subToolBar, GolfWebView golfWebView,
                                 GolfWebView golfWebView2, ProgressBar progressBar, ConstraintLayout constraintLayout12, TextView textView, TextView textView2, TextView textView3, TextView textView4, View view2,
                                 View view3, View view4
    ) {
        // The 8 is the number of observed local fields: the eight included bindings. It matches
        // cases 0–7 of onFieldChange in the implementation.
        super(dataBindingComponent, view, 8);
        this.constraintLayout = constraintLayout;
        this.layoutQualityBinding = layoutQualityBinding;
        this.layoutQualityDynamicBinding = layoutQualityDynamicBinding;
        this.constraintLayout2 = constraintLayout2;
        this.layoutSpeedBinding = layoutSpeedBinding;
        this.constraintLayout3 = constraintLayout3;
        this.layoutNoticeLoginBinding = layoutNoticeLoginBinding;
        this.layoutNoticeLoginLiveBinding = layoutNoticeLoginLiveBinding;
        this.constraintLayout4 = constraintLayout4;
        this.layoutQualityBinding2 = layoutQualityBinding2;
        this.layoutQualityDynamicBinding2 = layoutQualityDynamicBinding2;
        this.constraintLayout5 = constraintLayout5;
        this.layoutSpeedBinding2 = layoutSpeedBinding2;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.constraintLayout6 = constraintLayout6;
        this.constraintLayout7 = constraintLayout7;
        this.constraintLayout8 = constraintLayout8;
        this.cardView = cardView;
        this.playerMotionLayout = playerMotionLayout;
        this.constraintLayout9 = constraintLayout9;
        this.constraintLayout10 = constraintLayout10;
        this.constraintLayout11 = constraintLayout11;
        this.subToolBar = subToolBar;
        this.golfWebView = golfWebView;
        this.golfWebView2 = golfWebView2;
        this.progressBar = progressBar;
        this.constraintLayout12 = constraintLayout12;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
    }

    /**
     * Binds an already-inflated view. bind and inflate must use the same layout id, and the cast
     * only holds if that layout produces this binding type.
     */
    @NonNull
    public static FragmentPlayerBinding bind(@NonNull View view) {
        return (FragmentPlayerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, 2131558466);
    }

    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching, so the caller must add the root to a
        // container itself.
        return (FragmentPlayerBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131558466, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Setters exist for only twelve of the twenty listener variables. Each implementation stores
     * the value, sets one dirty bit, notifies the matching property id and requests a rebind.
     */
    public abstract void setNoticeClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setNoticeLiveActionClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setNoticeLiveClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setPanelClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setQualityClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setRootClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setSpeedAltClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setSpeedClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setSpeedItemClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setSpeedRowClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setSpeedToggleClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setToggleClickListener(@Nullable View.OnClickListener onClickListener);
}
