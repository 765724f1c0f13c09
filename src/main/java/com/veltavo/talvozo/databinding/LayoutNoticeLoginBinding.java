/*
 * Abstract data-binding class for the notice login layout. It holds the login and notice layouts
 * and one click listener, and leaves the listener setter to the generated Impl subclass. Both
 * inflate and bind use the default DataBindingComponent.
 */
package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutNoticeLoginBinding extends ViewDataBinding {
  public final ConstraintLayout loginLayout;

  public View.OnClickListener mClickListener;

  public final ConstraintLayout noticeLayout;

  public LayoutNoticeLoginBinding(DataBindingComponent _bindingComponent, View _root, ConstraintLayout loginLayout,
      ConstraintLayout noticeLayout) {
    // The 0 is the count of observable local fields, and this binding tracks none.
    super((Object) _bindingComponent, _root, 0);
    this.loginLayout = loginLayout;
    this.noticeLayout = noticeLayout;
  }

  public abstract void setNoticeClickListener(View.OnClickListener clickListener);

  public static LayoutNoticeLoginBinding inflate(LayoutInflater inflater) {
    // Inflates the layout unattached through the data-binding machinery, which creates the
    // concrete subclass.
    return ViewDataBinding.<LayoutNoticeLoginBinding>inflateInternal(inflater, R.layout.layout_notice_login, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static LayoutNoticeLoginBinding bind(View view) {
    // Binds an already inflated tree, and the cast assumes the view came from layout_notice_login.
    return (LayoutNoticeLoginBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_notice_login);
  }
}
