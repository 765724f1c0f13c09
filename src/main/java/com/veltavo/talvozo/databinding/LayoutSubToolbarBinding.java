/*
 * Checks that an inflated sub toolbar has its button row, its toolbar view and five image views,
 * then wraps the root in a binding. inflate creates the layout without a parent and calls bind.
 * bind looks up each id in order, stops at the first one that is absent and throws with that
 * view's resource name. Otherwise it returns a binding that holds the ConstraintLayout root.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltavo.talvozo.R;

/**
 * @noinspection ALL
 */
public final class LayoutSubToolbarBinding {
  /**
   * Holds whatever view the constructor receives. bind passes the root it was given.
   */
  @NonNull
  public final View rootView;

  /**
   * The constructor is public, so a caller can build a binding around any view without the checks
   * that bind performs.
   */
  public LayoutSubToolbarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutSubToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id always names the view being probed, so a break leaves it pointing at the first missing
    // view.
    missingId: {
      id = R.id.left_buttons;
      LinearLayout leftButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftButtons == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.qnaIcon;
      ImageView qnaIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qnaIcon == null) {
        break missingId;
      }

      id = R.id.reloadIcon;
      ImageView reloadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reloadIcon == null) {
        break missingId;
      }

      id = R.id.settingIcon;
      ImageView settingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      // This lookup uses a literal id instead of an R field, but the presence check and break work
      // the same way.
      id = 2131362588;
      ImageView titleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.upperToolbar;
      ImageView upperToolbar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (upperToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and this happens
      // only after all seven lookups have passed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The returned binding's rootView is the inflated root.
      return new LayoutSubToolbarBinding(rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutSubToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root's layout_ attributes are not turned into
    // layout params.
    return bind(inflater.inflate(R.layout.layout_sub_toolbar, null, false));
  }
}
