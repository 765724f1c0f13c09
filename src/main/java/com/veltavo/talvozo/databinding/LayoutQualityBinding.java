/*
 * Declares the views and click-listener slots of the quality selection layout, which a generated
 * subclass fills in. The constructor receives views already found and keeps them in final fields.
 * The listener fields start null and are assigned by the subclass setters. inflate builds a new
 * unattached view tree from layout_quality and bind wraps an existing one, both through the
 * default binding component.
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

public abstract class LayoutQualityBinding extends ViewDataBinding {
  public final ConstraintLayout backwardLayout;

  public final ConstraintLayout forwardLayout;

  public final ConstraintLayout iconLayout;

  public final ConstraintLayout leftButtonMiddle;

  public final ImageView leftButtonRightCenter;

  public final ConstraintLayout playerControllerFullView;

  public final TextView rightButtonLeftCenter;

  public final View shutter;

  /**
   * Public and non-final: a setter assigns it before scheduling a rebind, and it reaches a view
   * only when executeBindings runs.
   */
  public View.OnClickListener rscAutoClick;

  public View.OnClickListener popupBackClick;

  public View.OnClickListener rscSdClick;

  public View.OnClickListener rscFhdClick;

  public View.OnClickListener rscHdClick;

  public View.OnClickListener popupCloseClick;

  public LayoutQualityBinding(DataBindingComponent _bindingComponent, View _root,
      ConstraintLayout backwardLayout, ConstraintLayout forwardLayout,
      ConstraintLayout iconLayout, ConstraintLayout leftButtonMiddle,
      ImageView leftButtonRightCenter, ConstraintLayout playerControllerFullView,
      TextView rightButtonLeftCenter, View shutter) {
    // Passes 0 as the count of observed fields, so this binding tracks no observable objects.
    super((Object) _bindingComponent, _root, 0);
    this.backwardLayout = backwardLayout;
    this.forwardLayout = forwardLayout;
    this.iconLayout = iconLayout;
    this.leftButtonMiddle = leftButtonMiddle;
    this.leftButtonRightCenter = leftButtonRightCenter;
    this.playerControllerFullView = playerControllerFullView;
    this.rightButtonLeftCenter = rightButtonLeftCenter;
    this.shutter = shutter;
  }

  public abstract void setPopupBackClick(View.OnClickListener popupBackClick);

  public abstract void setPopupCloseClick(View.OnClickListener popupCloseClick);

  public abstract void setRscAutoClick(View.OnClickListener rscAutoClick);

  public abstract void setRscFhdClick(View.OnClickListener rscFhdClick);

  public abstract void setRscHdClick(View.OnClickListener rscHdClick);

  public abstract void setRscSdClick(View.OnClickListener rscSdClick);

  public static LayoutQualityBinding inflate(LayoutInflater inflater) {
    // The null parent and false attach flag return a detached tree; the caller must add getRoot()
    // to a parent itself.
    return (LayoutQualityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_quality, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public static LayoutQualityBinding bind(View view) {
    // Looks up or creates the binding for a view inflated from layout_quality, using the default
    // component.
    return (LayoutQualityBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_quality);
  }
}
