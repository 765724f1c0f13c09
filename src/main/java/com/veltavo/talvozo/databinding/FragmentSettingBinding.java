/*
 * Holds typed references to the settings screen's views: a list, a loading bar, a custom title
 * bar, and a header with a button and two texts. Two inflate forms feed bind: one builds an
 * unattached tree, and the other inflates against a parent and may add the root to it. bind checks
 * the eight required children in a fixed order and throws on the first missing one. getRoot
 * exposes the root ConstraintLayout.
 */
package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavo.talvozo.ui.component.title.Title;

public final class FragmentSettingBinding {
  public final ConstraintLayout rootView;

  public final AppCompatButton actionButton;

  public final RelativeLayout contentLayout;

  public final ConstraintLayout headerLayout;

  public final ProgressBar loadingBar;

  public final RecyclerView settingList;

  public final TextView subtitleText;

  public final Title titleBar;

  public final TextView titleText;

  /**
   * The arguments are positional and several share a type, including two TextViews and, counting
   * the root, two ConstraintLayouts, so bind must pass them in exactly this order.
   */
  public FragmentSettingBinding(ConstraintLayout rootView, RecyclerView settingList,
      ProgressBar loadingBar, RelativeLayout contentLayout, Title titleBar,
      ConstraintLayout headerLayout, AppCompatButton actionButton, TextView subtitleText,
      TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.loadingBar = loadingBar;
    this.settingList = settingList;
    this.subtitleText = subtitleText;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  public static FragmentSettingBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent, so the root gets no layout params from a container until the caller
    // adds it.
    return bind(inflater.inflate(R.layout.fragment_setting, null, false));
  }

  public static FragmentSettingBinding bind(View rootView) {
    // Unlike the other bindings, this one casts the root before any child is checked, so a root of
    // another type fails with ClassCastException before any missing-ID message could be produced.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
    int id;
    // id is set before each lookup, so after a break it holds the first ID whose view was not
    // found. The checks run in this order: list, loading bar, content layout, title bar, header,
    // store button, version text, version title.
    missingId: {
      id = R.id.setting_list;
      RecyclerView settingList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (settingList == null) {
        break missingId;
      }

      id = R.id.setting_loading_bar;
      ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.setting_content_layout;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.setting_title_bar;
      Title titleBar = (Title) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.setting_header;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.setting_store_button;
      AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.setting_version_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.setting_version_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when every one of the eight lookups returned a view.
      return new FragmentSettingBinding(rootLayout, settingList, loadingBar, contentLayout,
          titleBar, headerLayout, actionButton, subtitleText, titleText);
    }
    // Converts the ID still held in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachment is
    // left false here and done below by hand, so the return value is the inflated view rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it. The
    // root is added before bind runs, so a missing child still throws after the root is already in
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
