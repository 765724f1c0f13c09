package com.veltavo.talvozo.databinding;

import media.util.DeviceIdProvider;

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
    missingId: {
      id = R.id.contentTextView;
      TextView contentTextView = (TextView) DeviceIdProvider.findChildViewById(id, rootView);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = (ImageView) DeviceIdProvider.findChildViewById(id, rootView);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.require;
      TextView require = (TextView) DeviceIdProvider.findChildViewById(id, rootView);
      if (require == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) DeviceIdProvider.findChildViewById(id, rootView);
      if (titleTextView == null) {
        break missingId;
      }

      LinearLayout rootLayout = (LinearLayout) rootView;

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
