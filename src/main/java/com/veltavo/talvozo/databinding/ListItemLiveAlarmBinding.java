/*
 * Checks that an inflated live alarm row has its delete button and its message and time text
 * views, then wraps the ConstraintLayout root so getRoot can return it. inflate creates the row
 * with no parent and calls bind. bind throws NullPointerException naming the first id it cannot
 * find.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltavo.talvozo.R;

/**
 * @noinspection ALL
 */
public final class ListItemLiveAlarmBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ListItemLiveAlarmBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLiveAlarmBinding bind(@NonNull View rootView) {
    int id;
    // Probes run in a fixed order: ivDelete, tvAlarmMessage, tvAlarmTime. If two views are
    // missing, only the first is reported.
    missingId: {
      id = R.id.ivDelete;
      ImageButton ivDelete = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tvAlarmMessage;
      TextView tvAlarmMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmMessage == null) {
        break missingId;
      }

      id = R.id.tvAlarmTime;
      TextView tvAlarmTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ListItemLiveAlarmBinding(rootLayout);
    }
    // This point is reached only through a break, with id set to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemLiveAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.list_item_live_alarm, null, false));
  }
}
