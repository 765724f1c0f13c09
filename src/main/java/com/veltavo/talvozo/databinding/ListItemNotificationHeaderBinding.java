/*
 * Wraps the notification list header, whose root is a single TextView, in a binding that getRoot
 * exposes. inflate builds the header without a parent, and bind casts the view.
 */
package com.veltavo.talvozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltavo.talvozo.R;

/**
 * @noinspection ALL
 */
public final class ListItemNotificationHeaderBinding {
  @NonNull
  private final TextView rootView;

  private ListItemNotificationHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationHeaderBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so null is rejected here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the header layout's root is not a TextView.
    TextView rootLayout = (TextView) rootView;

    return new ListItemNotificationHeaderBinding(rootLayout);
  }

  @NonNull
  public static ListItemNotificationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.list_item_notification_header, null, false));
  }
}
