/*
 * Abstract data-binding class for the live variant of the notice login layout. It holds three
 * layouts and separate login and join listeners, whose setters the generated subclass implements.
 * inflate and bind go through the default DataBindingComponent and this layout's resource ID.
 */
package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutNoticeLoginLiveBinding extends ViewDataBinding {
  public final ConstraintLayout firstLayout;

  /**
   * The Impl subclass applies this listener to secondLayout and applies liveJoinClick to
   * firstLayout, while thirdLayout gets neither.
   */
  public View.OnClickListener liveLoginClick;

  public View.OnClickListener liveJoinClick;

  public final ConstraintLayout secondLayout;

  public final ConstraintLayout thirdLayout;

  public LayoutNoticeLoginLiveBinding(DataBindingComponent _bindingComponent, View _root,
      ConstraintLayout firstLayout, ConstraintLayout secondLayout, ConstraintLayout thirdLayout) {
    // The 0 is the count of observable local fields, and this binding tracks none.
    super((Object) _bindingComponent, _root, 0);
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
  }

  public abstract void setLiveLoginClick(View.OnClickListener liveLoginClick);

  public abstract void setLiveJoinClick(View.OnClickListener liveJoinClick);

  public static LayoutNoticeLoginLiveBinding inflate(LayoutInflater inflater) {
    return ViewDataBinding.<LayoutNoticeLoginLiveBinding>inflateInternal(inflater, R.layout.layout_notice_login_live, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static LayoutNoticeLoginLiveBinding bind(View view) {
    // Binds an existing tree, and the cast assumes the view was inflated from
    // layout_notice_login_live.
    return (LayoutNoticeLoginLiveBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.layout_notice_login_live);
  }
}
