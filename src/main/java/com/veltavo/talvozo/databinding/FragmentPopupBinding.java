/*
 * Binds the popup layout's views to typed fields so callers can reach them without repeated
 * lookups. inflate builds the view tree from R.layout.fragment_popup and hands it to bind. bind
 * looks up each required child by ID, stops at the first one that is absent and throws an
 * exception naming it, and otherwise builds the holder. getRoot returns the root for a caller to
 * attach.
 */
package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragmentPopupBinding {
  public final ConstraintLayout rootView;

  public final AppCompatButton cancelButton;

  public final AppCompatButton confirmButton;

  public final LinearLayout contentLayout;

  public final TextView messageText;

  public final TextView titleText;

  /**
   * The parameter order differs from the field order, and the two TextViews and the two buttons
   * share types, so if bind's argument order drifts from this one, the views are swapped without a
   * compile error.
   */
  public FragmentPopupBinding(ConstraintLayout rootView, TextView messageText,
      AppCompatButton cancelButton, LinearLayout contentLayout, AppCompatButton confirmButton,
      TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  public static FragmentPopupBinding inflate(LayoutInflater inflater) {
    // Inflating with a null parent and no attachment gives a free-standing tree, so the caller
    // adds getRoot() to a container itself.
    return bind(inflater.inflate(R.layout.fragment_popup, null, false));
  }

  public static FragmentPopupBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so after a break, id names exactly the
    // first view not found. For example, if popup_message is present but popup_cancel is absent,
    // the message names popup_cancel.
    missingId: {
      id = R.id.popup_message;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.popup_cancel;
      AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.popup_content;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.popup_confirm;
      AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.popup_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This point is reached only when all five lookups found a view, and the root cast throws
      // ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentPopupBinding((ConstraintLayout) rootView, messageText, cancelButton,
          contentLayout, confirmButton, titleText);
    }
    // getResourceName turns the numeric ID into its full resource name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
