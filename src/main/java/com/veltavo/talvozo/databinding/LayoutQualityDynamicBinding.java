/*
 * Declares the views and two popup listener slots of the dynamic quality layout, which holds a
 * RecyclerView, a title, a back button and a shutter view. The constructor stores views found by a
 * generated subclass, and the back and close setters are left abstract for that subclass to
 * implement. inflate creates an unattached tree from layout_quality_dynamic and bind wraps an
 * existing one, both with the default binding component.
 */
package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutQualityDynamicBinding extends ViewDataBinding {
  public final ImageView backButton;

  public final ConstraintLayout dynamicPlayerControllerFullView;

  public final RecyclerView qualityList;

  public final TextView screenTitle;

  public final View shutter2;

  public View.OnClickListener popupBackClick;

  public View.OnClickListener popupCloseClick;

  public LayoutQualityDynamicBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView backButton, ConstraintLayout dynamicPlayerControllerFullView,
      RecyclerView qualityList, TextView screenTitle, View shutter2) {
    // Passes 0 as the count of observed fields, so nothing but the setters can mark this binding
    // dirty.
    super((Object) _bindingComponent, _root, 0);
    this.backButton = backButton;
    this.dynamicPlayerControllerFullView = dynamicPlayerControllerFullView;
    this.qualityList = qualityList;
    this.screenTitle = screenTitle;
    this.shutter2 = shutter2;
  }

  public abstract void setPopupBackClick(View.OnClickListener popupBackClick);

  public abstract void setPopupCloseClick(View.OnClickListener popupCloseClick);

  public static LayoutQualityDynamicBinding inflate(LayoutInflater inflater) {
    // The null parent and false attach flag leave the tree detached; the caller adds getRoot() to
    // a container itself.
    return (LayoutQualityDynamicBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_quality_dynamic, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static LayoutQualityDynamicBinding bind(View view) {
    return (LayoutQualityDynamicBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.layout_quality_dynamic);
  }
}
