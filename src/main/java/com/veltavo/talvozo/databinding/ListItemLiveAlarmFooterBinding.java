/*
 * Wraps the live alarm list footer after checking that its tvFooter text view exists. If tvFooter
 * is absent, bind throws NullPointerException naming it; otherwise it returns a binding whose
 * getRoot gives the ConstraintLayout root. inflate builds the footer without a parent and passes
 * it to bind.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltavo.talvozo.R;

/**
 * @noinspection ALL
 */
public final class ListItemLiveAlarmFooterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ListItemLiveAlarmFooterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLiveAlarmFooterBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, tvFooter is the only id the exception message can name.
    missingId: {
      id = R.id.tvFooter;
      TextView tvFooter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      // Throws ClassCastException if the footer's root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ListItemLiveAlarmFooterBinding(rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemLiveAlarmFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and attachToRoot false leave the root without layout params from a parent.
    return bind(inflater.inflate(R.layout.list_item_live_alarm_footer, null, false));
  }
}
