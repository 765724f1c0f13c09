/*
 * Checks that an inflated permission popup item has its content text, icon, require label and
 * title text, then returns a new binding. inflate builds the item with no parent and calls bind.
 * bind stops at the first missing id and throws NullPointerException with that view's resource
 * name.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltavo.talvozo.R;

/**
 * @noinspection ALL
 */
public final class ListItemPermissionPopupBinding {
  @NonNull
  public static ListItemPermissionPopupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order contentTextView, iconView, require, titleTextView, and only the
    // first missing one is reported.
    missingId: {
      id = R.id.contentTextView;
      TextView contentTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.require;
      TextView require = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (require == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all four
      // lookups have passed.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // The returned binding receives neither the root nor the views found above.
      return new ListItemPermissionPopupBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemPermissionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.list_item_permission_popup, null, false));
  }
}
