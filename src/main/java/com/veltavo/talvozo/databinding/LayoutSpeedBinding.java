/*
 * Holds direct references to every view of the layout_speed layout and to the click listeners
 * meant for them. A caller gets an instance from inflate, which builds a new, unattached view
 * tree, or from bind, which wraps a view already inflated from that layout. The caller then passes
 * listeners through the abstract setters, and a concrete subclass supplies how they are stored and
 * wired. Each of the five speed rows pairs a ConstraintLayout row, an ImageView mark and a
 * TextView label, all named with the same speed suffix.
 */
package com.veltavo.talvozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veltavo.talvozo.R;

/**
 * Binding of layout_speed (generated code, written by hand): the speed sub-menu of the player's settings panel,
 * one row per speed with its label and check mark, and the back button to the main menu.
 */
public abstract class LayoutSpeedBinding extends ViewDataBinding {
  /**
   * These are the tappable rows, one per speed. Each row's ImageView and TextView share its
   * suffix, e.g. speedHalfLayout goes with ivSpeedHalf and tvSpeedHalf.
   */
  public final ConstraintLayout speedHalfLayout;
  public final ConstraintLayout speedNormalLayout;
  public final ConstraintLayout speedOnePointFiveLayout;
  public final ConstraintLayout speedPointTwoLayout;
  public final ConstraintLayout speedTwiceLayout;
  public final ImageView menuButton;
  public final ImageView ivSpeedPointTwo;
  public final ImageView ivSpeedHalf;
  public final ImageView ivSpeedNormal;
  public final ImageView ivSpeedOnePointFive;
  public final ImageView ivSpeedTwice;
  public final ConstraintLayout speedRootLayout;
  public final TextView tvSpeedPointTwo;
  public final TextView tvSpeedHalf;
  public final TextView tvSpeedNormal;
  public final TextView tvSpeedOnePointFive;
  public final TextView speedTitle;
  public final TextView tvSpeedTwice;
  public final View speedDivider;

  /**
   * These hold listeners for the views. popupBackClick and popupCloseClick are not tied to a speed
   * row, while the other five match the rows by name.
   */
  public View.OnClickListener popupBackClick;
  public View.OnClickListener popupCloseClick;
  public View.OnClickListener speedHalfClick;
  public View.OnClickListener speedNormalClick;
  public View.OnClickListener speedOnePointFiveClick;
  public View.OnClickListener speedPointTwoClick;
  public View.OnClickListener speedTwiceClick;

  protected LayoutSpeedBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout speedHalfLayout,
      ConstraintLayout speedNormalLayout, ConstraintLayout speedOnePointFiveLayout, ConstraintLayout speedPointTwoLayout,
      ConstraintLayout speedTwiceLayout, ImageView menuButton, ImageView ivSpeedPointTwo, ImageView ivSpeedHalf,
      ImageView ivSpeedNormal, ImageView ivSpeedOnePointFive, ImageView ivSpeedTwice, ConstraintLayout speedRootLayout,
      TextView tvSpeedPointTwo, TextView tvSpeedHalf, TextView tvSpeedNormal, TextView tvSpeedOnePointFive,
      TextView speedTitle, TextView tvSpeedTwice, View speedDivider) {
    // The 0 is ViewDataBinding's local field count: this binding tracks no observable fields for
    // changes.
    super((Object) bindingComponent, root, 0);
    this.speedHalfLayout = speedHalfLayout;
    this.speedNormalLayout = speedNormalLayout;
    this.speedOnePointFiveLayout = speedOnePointFiveLayout;
    this.speedPointTwoLayout = speedPointTwoLayout;
    this.speedTwiceLayout = speedTwiceLayout;
    this.menuButton = menuButton;
    this.ivSpeedPointTwo = ivSpeedPointTwo;
    this.ivSpeedHalf = ivSpeedHalf;
    this.ivSpeedNormal = ivSpeedNormal;
    this.ivSpeedOnePointFive = ivSpeedOnePointFive;
    this.ivSpeedTwice = ivSpeedTwice;
    this.speedRootLayout = speedRootLayout;
    this.tvSpeedPointTwo = tvSpeedPointTwo;
    this.tvSpeedHalf = tvSpeedHalf;
    this.tvSpeedNormal = tvSpeedNormal;
    this.tvSpeedOnePointFive = tvSpeedOnePointFive;
    this.speedTitle = speedTitle;
    this.tvSpeedTwice = tvSpeedTwice;
    this.speedDivider = speedDivider;
  }

  /**
   * The setters are abstract, so a concrete subclass implements how each listener is stored and
   * applied; this class only declares the fields.
   */
  public abstract void setPopupBackClick(View.OnClickListener popupBackClick);

  public abstract void setPopupCloseClick(View.OnClickListener popupCloseClick);

  public abstract void setSpeedHalfClick(View.OnClickListener speedHalfClick);

  public abstract void setSpeedNormalClick(View.OnClickListener speedNormalClick);

  public abstract void setSpeedOnePointFiveClick(View.OnClickListener speedOnePointFiveClick);

  public abstract void setSpeedPointTwoClick(View.OnClickListener speedPointTwoClick);

  public abstract void setSpeedTwiceClick(View.OnClickListener speedTwiceClick);

  public static LayoutSpeedBinding inflate(LayoutInflater inflater) {
    // Inflates a fresh layout_speed tree with no parent and attachToParent false, so the caller
    // must add the returned root view to a container itself. The default DataBindingComponent is
    // used.
    return (LayoutSpeedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_speed, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static LayoutSpeedBinding bind(View view) {
    // Wraps an existing view that must come from layout_speed; the layout id tells ViewDataBinding
    // which layout the view was built from.
    return (LayoutSpeedBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_speed);
  }
}
