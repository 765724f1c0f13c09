/*
 * Wraps the root of the settings list header, a LinearLayout with no child lookups, in a binding
 * whose getRoot returns it. inflate builds the layout without a parent and passes it to bind.
 */
package com.veltavo.talvozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.veltavo.talvozo.R;

/**
 * @noinspection ALL
 */
public final class ListHeaderSettingBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListHeaderSettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderSettingBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored. The check
    // rejects null with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    LinearLayout rootLayout = (LinearLayout) rootView;

    return new ListHeaderSettingBinding(rootLayout);
  }

  @NonNull
  public static ListHeaderSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.list_header_setting, null, false));
  }
}
