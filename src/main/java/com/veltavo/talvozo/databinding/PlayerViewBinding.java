/*
 * Declares the data-binding base for the player screen. It holds the screen's views as final
 * fields, plus four click listener fields that concrete subclasses fill through abstract setters.
 * The constructor only stores the views it receives and tells ViewDataBinding to track no
 * observable fields. inflate and bind both use the default DataBindingComponent, and
 * ViewDataBinding creates the subclass registered for R.layout.player_view, so their results are
 * cast to this type.
 */
package com.veltavo.talvozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.airbnb.lottie.LottieAnimationView;
import com.veltavo.talvozo.R;
import com.veltavo.talvozo.ui.main.player.DraggableMultiView;
import com.veltavo.talvozo.ui.main.player.PlayerController;
import com.lukelorusso.verticalseekbar.VerticalSeekBar;

public abstract class PlayerViewBinding extends ViewDataBinding {
  /**
   * Set to 0 in the static block below rather than at the declaration.
   */
  public static final int DEFAULT_VALUE;
  /**
   * These listener fields are public and not final. Writing one directly stores the value without
   * calling the matching setter, so the write by itself requests no rebind.
   */
  public View.OnClickListener changeMultiViewClick;
  public View.OnClickListener closeMultiViewClick;
  public View.OnClickListener moreClick;
  public View.OnClickListener skipClick;
  @NonNull
  public final ConstraintLayout playerLayout;
  @NonNull
  public final PlayerView playerView;
  @NonNull
  public final PlayerController playerController;
  @NonNull
  public final ConstraintLayout brightnessLayout;
  @NonNull
  public final ConstraintLayout multiViewOverlay;
  @NonNull
  public final ConstraintLayout multiViewBackground;
  @NonNull
  public final ConstraintLayout multiViewFrame;
  @NonNull
  public final ConstraintLayout fifthLayout;
  @NonNull
  public final ConstraintLayout sixthLayout;
  @NonNull
  public final ConstraintLayout seventhLayout;
  @NonNull
  public final DraggableMultiView multiView;
  @NonNull
  public final ImageView pauseButton;
  @NonNull
  public final ImageView nextButton;
  @NonNull
  public final ImageView ivToggleMulti;
  @NonNull
  public final ImageView ivCloseMulti;
  @NonNull
  public final LottieAnimationView lottieView;
  @NonNull
  public final ConstraintLayout secondPlayerLayout;
  @NonNull
  public final PlayerController secondaryController;
  @NonNull
  public final PlayerView secondPlayerView;
  @NonNull
  public final ConstraintLayout thirdControllerLayout;
  @NonNull
  public final PlayerController thirdController;
  @NonNull
  public final TextView textView;
  @NonNull
  public final VerticalSeekBar volumeSeekBar;
  @NonNull
  public final VerticalSeekBar brightnessSeekBar;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * Each view argument goes to the field with the same name. Many parameters share a type, so a
   * subclass that passes two of them in the wrong order still compiles and ends up holding the
   * wrong views.
   */
  public PlayerViewBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout playerLayout,
      PlayerView playerView, PlayerController playerController, ConstraintLayout brightnessLayout,
      ConstraintLayout multiViewOverlay, ConstraintLayout multiViewBackground, ConstraintLayout multiViewFrame,
      ConstraintLayout fifthLayout, ConstraintLayout sixthLayout, ConstraintLayout seventhLayout,
      DraggableMultiView multiView, ImageView pauseButton, ImageView nextButton, ImageView ivToggleMulti,
      ImageView ivCloseMulti, LottieAnimationView lottieView, ConstraintLayout secondPlayerLayout,
      PlayerController secondaryController, PlayerView secondPlayerView, ConstraintLayout thirdControllerLayout,
      PlayerController thirdController, TextView textView, VerticalSeekBar volumeSeekBar,
      VerticalSeekBar brightnessSeekBar) {
    // The third argument, 0, is the count of observable local fields, so no field-change listeners
    // are registered.
    super((Object) bindingComponent, root, 0);
    this.playerLayout = playerLayout;
    this.playerView = playerView;
    this.playerController = playerController;
    this.brightnessLayout = brightnessLayout;
    this.multiViewOverlay = multiViewOverlay;
    this.multiViewBackground = multiViewBackground;
    this.multiViewFrame = multiViewFrame;
    this.fifthLayout = fifthLayout;
    this.sixthLayout = sixthLayout;
    this.seventhLayout = seventhLayout;
    this.multiView = multiView;
    this.pauseButton = pauseButton;
    this.nextButton = nextButton;
    this.ivToggleMulti = ivToggleMulti;
    this.ivCloseMulti = ivCloseMulti;
    this.lottieView = lottieView;
    this.secondPlayerLayout = secondPlayerLayout;
    this.secondaryController = secondaryController;
    this.secondPlayerView = secondPlayerView;
    this.thirdControllerLayout = thirdControllerLayout;
    this.thirdController = thirdController;
    this.textView = textView;
    this.volumeSeekBar = volumeSeekBar;
    this.brightnessSeekBar = brightnessSeekBar;
  }

  /**
   * This class never calls these setters. Each subclass decides how a listener reaches its view.
   */
  public abstract void setChangeMultiViewClick(@Nullable View.OnClickListener changeMultiViewClick);

  public abstract void setCloseMultiViewClick(@Nullable View.OnClickListener closeMultiViewClick);

  public abstract void setMoreClick(@Nullable View.OnClickListener moreClick);

  public abstract void setSkipClick(@Nullable View.OnClickListener skipClick);

  @NonNull
  public static PlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false returns a detached root. The cast depends on the binding
    // registered for player_view being a PlayerViewBinding subclass.
    return (PlayerViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.player_view, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static PlayerViewBinding bind(@NonNull View view) {
    // Binds a view that is already inflated. The layout id tells ViewDataBinding which binding
    // class to create for it.
    return (PlayerViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.player_view);
  }
}
