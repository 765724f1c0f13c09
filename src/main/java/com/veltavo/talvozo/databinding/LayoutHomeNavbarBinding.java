/*
 * Checks the navigation bar layout for seven required children, found by numeric ID, and keeps
 * only one of them, the highlight view. inflate creates the tree with no parent and passes it to
 * bind. bind throws an exception naming the first ID it cannot find, and otherwise returns a
 * holder of the highlight view alone. The class has no accessor for the root.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutHomeNavbarBinding {
  /**
   * Typed as a plain View, so no cast is applied to the highlight lookup.
   */
  public final View highLight;

  public LayoutHomeNavbarBinding(View highLight) {
    this.highLight = highLight;
  }

  public static LayoutHomeNavbarBinding inflate(LayoutInflater inflater) {
    // The layout resource is referenced by its numeric value rather than through R.
    return bind(inflater.inflate(2131558475, null, false));
  }

  public static LayoutHomeNavbarBinding bind(View rootView) {
    int id;
    // The ID is stored before each search so the exception below can name whichever lookup came
    // back null. The first item and the five labels are required, but they are only checked, not
    // stored.
    missingId: {
      id = 2131361906;
      LinearLayout firstItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = 2131362022;
      View highLight = ViewBindings.findChildViewById(rootView, id);
      if (highLight == null) {
        break missingId;
      }

      id = 2131362160;
      TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = 2131362161;
      TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131362162;
      TextView label3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = 2131362163;
      TextView label4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = 2131362164;
      TextView label5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all seven
      // children were found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new LayoutHomeNavbarBinding(highLight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
