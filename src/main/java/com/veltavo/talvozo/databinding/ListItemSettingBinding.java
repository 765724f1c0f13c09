/*
 * Checks that a settings list row contains an icon, a secondary text, a material switch and a
 * title, then wraps its LinearLayout root for getRoot. inflate creates the row with no parent and
 * calls bind. bind checks the ids in order and throws NullPointerException naming the first one it
 * cannot find.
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
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * @noinspection ALL
 */
public final class ListItemSettingBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListItemSettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the message after the block names the first missing
    // view.
    missingId: {
      id = R.id.itemIcon;
      ImageView itemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.itemSofter;
      TextView itemSofter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemSofter == null) {
        break missingId;
      }

      id = R.id.itemSwitch;
      // If the view with itemSwitch's id is not a SwitchMaterial, this cast throws
      // ClassCastException, which differs from the NullPointerException for a missing view.
      SwitchMaterial itemSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView itemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ListItemSettingBinding(rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.list_item_setting, null, false));
  }
}
