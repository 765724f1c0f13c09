/*
 * Checks that an inflated notification list item contains its button and content layouts, action
 * button, icon, thumbnail, play frame, heart image and two text views. It then returns a binding
 * around the card root. inflate creates the item without a parent and hands it to bind. bind
 * probes each id in order and throws NullPointerException with the first missing view's resource
 * name; the root must be a MaterialCardView.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltavo.talvozo.R;
import com.google.android.material.card.MaterialCardView;

/**
 * @noinspection ALL
 */
public final class ListItemNotificationContentBinding {
  /**
   * The field is public and set by a public constructor, so when bind is bypassed it holds
   * whatever view the caller passes.
   */
  @NonNull
  public final View rootView;

  public ListItemNotificationContentBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ListItemNotificationContentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break reports that view's name.
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }
      // The root cast sits between the first and second lookups. A root that is not a card fails
      // with ClassCastException once buttonLayout is found, before the other ids are checked.
      MaterialCardView mcvCard = (MaterialCardView) rootView;

      id = R.id.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivAction;
      ImageButton ivAction = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      // ivThumb is fetched as a plain View, so only its presence is checked, not its type.
      View ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.playLayout;
      FrameLayout playLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.tbHeart;
      ImageView tbHeart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tbHeart == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvNTitle;
      TextView tvNTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNTitle == null) {
        break missingId;
      }

      // The returned binding's rootView is the card root.
      return new ListItemNotificationContentBinding(mcvCard);
    }
    // This point is reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemNotificationContentBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.list_item_notification_content, null, false));
  }
}
