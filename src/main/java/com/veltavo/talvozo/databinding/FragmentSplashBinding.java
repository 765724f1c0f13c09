/*
 * Wraps the splash screen's views in one holder: an animation, a permission popup, an ad image and
 * a logo image. inflate creates the tree from R.layout.fragment_splash without a parent. bind
 * verifies five children, including a background image it does not keep, before building the
 * binding, and getRoot returns the root.
 */
package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.veltavo.talvozo.ui.component.popup.PermissionPopup;

public final class FragmentSplashBinding {
  public final ConstraintLayout rootView;

  public final LottieAnimationView animationView;

  public final ImageView logoImage;

  public final ImageView adImage;

  public final PermissionPopup permissionPopup;

  /**
   * Takes the views in a different order than the fields are declared. Both images are ImageViews,
   * so bind must keep adImage and logoImage in these positions or they swap silently.
   */
  public FragmentSplashBinding(ConstraintLayout rootView,
      LottieAnimationView animationView, PermissionPopup permissionPopup,
      ImageView adImage, ImageView logoImage) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.logoImage = logoImage;
    this.adImage = adImage;
    this.permissionPopup = permissionPopup;
  }

  public static FragmentSplashBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_splash, null, false));
  }

  public static FragmentSplashBinding bind(View rootView) {
    int id;
    missingId: {
      // Required by the layout but not kept in the binding
      id = R.id.splash_background;
      // The background only has to exist. If it is absent, binding still ends with the missing-ID
      // exception, as it does for the stored views.
      if ((ImageView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.splash_lottie;
      LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.splash_permission_popup;
      PermissionPopup permissionPopup = (PermissionPopup) ViewBindings.findChildViewById(rootView, id);
      if (permissionPopup == null) {
        break missingId;
      }

      id = R.id.splash_ad_image;
      ImageView adImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.splash_logo_image;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // Reached only when all five checks passed, and the root must be a ConstraintLayout or the
      // cast throws.
      return new FragmentSplashBinding((ConstraintLayout) rootView, animationView, permissionPopup,
          adImage, logoImage);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
