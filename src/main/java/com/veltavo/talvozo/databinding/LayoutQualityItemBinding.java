/*
 * Checks that an inflated quality list item contains its image view and two text views, and
 * otherwise fails with the missing view's resource name. inflate builds the layout with no parent
 * and passes it to bind. bind probes each id in turn and returns a new binding that holds none of
 * the views it found.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltavo.talvozo.R;

/**
 * @noinspection ALL
 */
public final class LayoutQualityItemBinding {
  @NonNull
  public static LayoutQualityItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sits inside the labelled block. A null breaks out with id still naming the
    // missing view, and the code after the block reports it.
    missingId: {
      id = R.id.ivQuality;
      ImageView ivQuality = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQuality == null) {
        break missingId;
      }

      id = R.id.tvPx;
      TextView tvPx = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPx == null) {
        break missingId;
      }

      id = R.id.tvQualityValue;
      TextView tvQualityValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQualityValue == null) {
        break missingId;
      }

      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new LayoutQualityItemBinding();
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutQualityItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root's layout_ attributes are not turned into
    // layout params.
    return bind(inflater.inflate(R.layout.layout_quality_item, null, false));
  }
}
