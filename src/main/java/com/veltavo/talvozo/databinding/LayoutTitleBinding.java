/*
 * Checks that an inflated title bar holds its title view, two image buttons and a text view, then
 * returns a binding around the root. inflate builds the layout with no parent and hands it to
 * bind. bind checks the ids in order and throws NullPointerException naming the first one that is
 * absent.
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
public final class LayoutTitleBinding {
  @NonNull
  public final View rootView;

  public LayoutTitleBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutTitleBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the view that was not found. Reaching the return means all four views
    // exist.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvLeftBtn;
      ImageButton tvLeftBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tvLeftBtn == null) {
        break missingId;
      }

      id = R.id.tvRightBtn;
      ImageButton tvRightBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tvRightBtn == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast still fails with ClassCastException when the root is not a ConstraintLayout, even
      // though the binding stores the uncast view.
      ConstraintLayout titleLayout = (ConstraintLayout) rootView;

      // The returned binding's rootView is the view passed in.
      return new LayoutTitleBinding(rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout params.
    return bind(inflater.inflate(R.layout.layout_title, null, false));
  }
}
