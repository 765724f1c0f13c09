/*
 * Gives typed access to the fragment_player layout: final references to each bound view and
 * included sub-binding, nullable click-listener fields, and static factories that inflate or bind
 * that layout. The factories go through the data-binding library with the default
 * DataBindingComponent and cast the result back to this type. A listener reaches its views only
 * when it is stored through one of the setters below or through setVariable and a binding pass
 * then runs. That pass, in the implementing class, applies a field only when its dirty bit is set,
 * so writing a public listener field directly changes nothing on screen. The view references are
 * set once in the constructor and cannot be reassigned.
 */
package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class FragmentPlayerBinding extends ViewDataBinding {
    /**
     * Assigned in the static block rather than at the declaration, so it is not a compile-time
     * constant and other classes read it at run time instead of copying the value.
     */
    public static final int DEFAULT_VALUE;

    /**
     * Applied to the player card view only, and has no abstract setter. A null listener is handed
     * on unchanged and removes the card's click listener.
     */
    @Nullable
    public View.OnClickListener cardClickListener;
    /**
     * Goes to the close buttons of both settings panels and to all six quality and speed
     * sub-bindings.
     */
    @Nullable
    public View.OnClickListener popupCloseClickListener;
    /**
     * Installed on both the portrait and the landscape menu button, so the two orientations always
     * share one handler.
     */
    @Nullable
    public View.OnClickListener qualityMenuClickListener;
    /**
     * Installed on portraitSpeedLayout and landscapeSpeedLayout together.
     */
    @Nullable
    public View.OnClickListener speedMenuClickListener;
    /**
     * Passed to all six quality and speed sub-bindings, primary and secondary.
     */
    @Nullable
    public View.OnClickListener popupBackClickListener;
    /**
     * The four quality slot listeners have no abstract setter here. The same holds for the mini-player
     * close and go-to-screen buttons, the notice roots and the player card. They can only be set through setVariable with their
     * numeric id.
     */
    @Nullable
    public View.OnClickListener qualityAutoClickListener;
    /**
     * Like the other three quality listeners, this goes only to the two plain quality
     * sub-bindings, never to the dynamic ones.
     */
    @Nullable
    public View.OnClickListener qualityFhdClickListener;
    @Nullable
    public View.OnClickListener qualityHdClickListener;
    @Nullable
    public View.OnClickListener qualitySdClickListener;
    /**
     * Each of the five speed listeners is passed to both speed sub-bindings, the primary and the
     * secondary.
     */
    @Nullable
    public View.OnClickListener speedPointTwoClickListener;
    @Nullable
    public View.OnClickListener speedHalfClickListener;
    @Nullable
    public View.OnClickListener speedNormalClickListener;
    @Nullable
    public View.OnClickListener speedOnePointFiveClickListener;
    @Nullable
    public View.OnClickListener speedTwiceClickListener;
    /**
     * Bound to ivMiniClose alone.
     */
    @Nullable
    public View.OnClickListener miniCloseClickListener;
    /**
     * Bound to ivMiniGotoScreen alone.
     */
    @Nullable
    public View.OnClickListener miniGotoScreenClickListener;
    /**
     * Reaches only the login notice include, not the live one.
     */
    @Nullable
    public View.OnClickListener noticeClickListener;
    /**
     * Reaches only the live notice include, as does liveJoinClickListener.
     */
    @Nullable
    public View.OnClickListener liveLoginClickListener;
    @Nullable
    public View.OnClickListener liveJoinClickListener;
    /**
     * Set on the root view of both notice includes directly, not passed through their own
     * bindings.
     */
    @Nullable
    public View.OnClickListener noticeRootClickListener;

    /**
     * Views and included bindings resolved from the inflated layout, one per view of fragment_player: the motion
     * layout and what it moves (toolbar, player card with its menu and info rows, program and chat pages, the
     * mini-player controls), the two preview notices, and the portrait (bottom) and landscape (right) settings
     * panels with their main menu and sub-menus.
     */
    @NonNull
    public final PlayerMotionLayout playerMotionLayout;
    @NonNull
    public final SubToolBar toolBar;
    @NonNull
    public final CardView playerView;
    @NonNull
    public final ConstraintLayout playerViewMenu;
    @NonNull
    public final ImageView btnMutiView;
    @NonNull
    public final ImageView info;
    @NonNull
    public final ConstraintLayout playerViewInfo;
    @NonNull
    public final GolfWebView playerWebView;
    @NonNull
    public final ProgressBar playerWebProgress;
    @NonNull
    public final GolfWebView webView;
    @NonNull
    public final View vMiniDim;
    @NonNull
    public final ConstraintLayout clMiniAd;
    @NonNull
    public final ImageView ivMiniPlayPause;
    @NonNull
    public final ImageView ivMiniClose;
    @NonNull
    public final ImageView ivMiniGotoScreen;
    @NonNull
    public final LayoutNoticeLoginBinding noticeLoginLayout;
    @NonNull
    public final LayoutNoticeLoginLiveBinding noticeLoginLiveLayout;
    @NonNull
    public final View portraitPopupBackground;
    @NonNull
    public final ConstraintLayout portraitPopupPanel;
    @NonNull
    public final ConstraintLayout overlayLayout;
    @NonNull
    public final ConstraintLayout portraitMenuButton;
    @NonNull
    public final TextView tvBottomMenuSettingQualityContent;
    @NonNull
    public final ConstraintLayout portraitSpeedLayout;
    @NonNull
    public final TextView subtitleText;
    /**
     * The primary sub-bindings sit in the portrait settings panel and the secondary ones in the
     * landscape panel.
     */
    @NonNull
    public final LayoutQualityDynamicBinding qualityDynamicLayoutPrimary;
    @NonNull
    public final LayoutQualityBinding qualityLayoutPrimary;
    @NonNull
    public final LayoutSpeedBinding speedLayoutPrimary;
    @NonNull
    public final View landscapePopupBackground;
    @NonNull
    public final ConstraintLayout landscapePopupPanel;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final ConstraintLayout landscapeMenuButton;
    @NonNull
    public final TextView tvRightMenuSettingQualityContent;
    @NonNull
    public final ConstraintLayout landscapeSpeedLayout;
    @NonNull
    public final TextView qualityText;
    @NonNull
    public final LayoutQualityDynamicBinding qualityDynamicLayoutSecondary;
    @NonNull
    public final LayoutQualityBinding qualityLayoutSecondary;
    @NonNull
    public final LayoutSpeedBinding speedLayoutSecondary;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Only stores what it is given. The subclass resolves every argument from its slot array and
     * passes them in this exact order, so adding or removing a view means changing this parameter
     * list and that call together.
     */
    public FragmentPlayerBinding(DataBindingComponent dataBindingComponent, View view,
                                 PlayerMotionLayout playerMotionLayout, SubToolBar toolBar, CardView playerView,
                                 ConstraintLayout playerViewMenu, ImageView btnMutiView, ImageView info,
                                 ConstraintLayout playerViewInfo, GolfWebView playerWebView, ProgressBar
                                 playerWebProgress, GolfWebView webView, View vMiniDim, ConstraintLayout clMiniAd,
                                 ImageView ivMiniPlayPause, ImageView ivMiniClose, ImageView ivMiniGotoScreen,
                                 LayoutNoticeLoginBinding noticeLoginLayout, LayoutNoticeLoginLiveBinding
                                 noticeLoginLiveLayout, View portraitPopupBackground, ConstraintLayout
                                 portraitPopupPanel, ConstraintLayout overlayLayout, ConstraintLayout
                                 portraitMenuButton, TextView tvBottomMenuSettingQualityContent, ConstraintLayout
                                 portraitSpeedLayout, TextView subtitleText, LayoutQualityDynamicBinding
                                 qualityDynamicLayoutPrimary, LayoutQualityBinding qualityLayoutPrimary,
                                 LayoutSpeedBinding speedLayoutPrimary, View landscapePopupBackground,
                                 ConstraintLayout landscapePopupPanel, ConstraintLayout topLayout, ConstraintLayout
                                 landscapeMenuButton, TextView tvRightMenuSettingQualityContent, ConstraintLayout
                                 landscapeSpeedLayout, TextView qualityText, LayoutQualityDynamicBinding
                                 qualityDynamicLayoutSecondary, LayoutQualityBinding qualityLayoutSecondary,
                                 LayoutSpeedBinding speedLayoutSecondary) {
        // 8 sizes the table of observed local fields. onFieldChange in the implementation handles
        // ids 0 to 7, one for each included binding.
        super(dataBindingComponent, view, 8);
        this.playerMotionLayout = playerMotionLayout;
        this.toolBar = toolBar;
        this.playerView = playerView;
        this.playerViewMenu = playerViewMenu;
        this.btnMutiView = btnMutiView;
        this.info = info;
        this.playerViewInfo = playerViewInfo;
        this.playerWebView = playerWebView;
        this.playerWebProgress = playerWebProgress;
        this.webView = webView;
        this.vMiniDim = vMiniDim;
        this.clMiniAd = clMiniAd;
        this.ivMiniPlayPause = ivMiniPlayPause;
        this.ivMiniClose = ivMiniClose;
        this.ivMiniGotoScreen = ivMiniGotoScreen;
        this.noticeLoginLayout = noticeLoginLayout;
        this.noticeLoginLiveLayout = noticeLoginLiveLayout;
        this.portraitPopupBackground = portraitPopupBackground;
        this.portraitPopupPanel = portraitPopupPanel;
        this.overlayLayout = overlayLayout;
        this.portraitMenuButton = portraitMenuButton;
        this.tvBottomMenuSettingQualityContent = tvBottomMenuSettingQualityContent;
        this.portraitSpeedLayout = portraitSpeedLayout;
        this.subtitleText = subtitleText;
        this.qualityDynamicLayoutPrimary = qualityDynamicLayoutPrimary;
        this.qualityLayoutPrimary = qualityLayoutPrimary;
        this.speedLayoutPrimary = speedLayoutPrimary;
        this.landscapePopupBackground = landscapePopupBackground;
        this.landscapePopupPanel = landscapePopupPanel;
        this.topLayout = topLayout;
        this.landscapeMenuButton = landscapeMenuButton;
        this.tvRightMenuSettingQualityContent = tvRightMenuSettingQualityContent;
        this.landscapeSpeedLayout = landscapeSpeedLayout;
        this.qualityText = qualityText;
        this.qualityDynamicLayoutSecondary = qualityDynamicLayoutSecondary;
        this.qualityLayoutSecondary = qualityLayoutSecondary;
        this.speedLayoutSecondary = speedLayoutSecondary;
    }

    @NonNull
    public static FragmentPlayerBinding bind(@NonNull View view) {
        // Works on a view that is already inflated. The result is cast to this type, so the view
        // has to come from R.layout.fragment_player.
        return (FragmentPlayerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_player);
    }

    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root,
                                                boolean attachToRoot) {
        // When attachToRoot is true, the inflated tree is added to root. Otherwise root is only
        // used to build layout parameters for the inflated root view.
        return (FragmentPlayerBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_player, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent and false, layout parameters from the XML root are not resolved
        // against any parent, and the caller attaches the view itself.
        return (FragmentPlayerBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_player, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Twelve listeners have abstract setters. Each implementation stores the field, sets that
     * listener's dirty bit, notifies its property id and requests a rebind, so the views change on
     * the next binding pass rather than during the call.
     */
    public abstract void setNoticeClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setLiveJoinClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setLiveLoginClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setSpeedMenuClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setPopupCloseClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setQualityMenuClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setSpeedTwiceClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setSpeedPointTwoClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setSpeedHalfClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setSpeedNormalClickListener(@Nullable View.OnClickListener onClickListener);

    public abstract void setSpeedOnePointFiveClickListener(@Nullable View.OnClickListener onClickListener);

    /**
     * Setting this affects all six sub-bindings at once, not a single view.
     */
    public abstract void setPopupBackClickListener(@Nullable View.OnClickListener onClickListener);
}
