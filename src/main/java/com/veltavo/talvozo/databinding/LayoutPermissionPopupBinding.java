/*
 * Checks that an inflated permission popup tree contains six required children, looked up by
 * numeric ID, and returns an empty holder when all of them are there. inflate creates the tree
 * with no parent and passes it to bind. A missing child ends in a NullPointerException naming its
 * resource.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * There are no fields and no declared constructor, so an instance carries no view references, and
 * callers get only the check that bind performed.
 */
public final class LayoutPermissionPopupBinding {
  public static LayoutPermissionPopupBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(2131558478, null, false));
  }

  public static LayoutPermissionPopupBinding bind(View rootView) {
    int id;
    // Each lookup first records its ID so the exception after the block names the one that was
    // missing.
    missingId: {
      // Required by the layout but not kept in the binding
      id = 2131362433;
      if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362434;
      AppCompatButton buttonClose = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = 2131362435;
      TextView buttonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = 2131362436;
      RecyclerView permissionItemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (permissionItemList == null) {
        break missingId;
      }

      id = 2131362438;
      ConstraintLayout popupLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = 2131362639;
      TextView popupTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (popupTitleText == null) {
        break missingId;
      }

      // The root is cast only after every child is found, and a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new LayoutPermissionPopupBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the resource name of the failing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
