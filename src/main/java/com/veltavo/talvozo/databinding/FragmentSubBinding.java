/*
 * Collects the views of a screen built around GolfWebView: a swipe-refresh wrapper, a title bar, a
 * sub toolbar, two progress bars, a content layout, the web view and the web view's container.
 * inflate builds the tree from R.layout.fragment_sub with no parent and passes it to bind. bind
 * looks up the eight children in order and either builds the holder or throws an exception naming
 * the first missing ID. getRoot returns the root ConstraintLayout.
 */
package com.veltavo.talvozo.databinding;

import com.veltavo.talvozo.R;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltavo.talvozo.ui.component.CustomSwipeRefreshLayout;
import com.veltavo.talvozo.ui.component.title.Title;
import com.veltavo.talvozo.ui.component.toolbar.SubToolBar;
import com.veltavo.talvozo.webview.GolfWebView;

public final class FragmentSubBinding {
  public final ConstraintLayout rootView;

  public final RelativeLayout contentLayout;

  public final ProgressBar loadingBar;

  public final CustomSwipeRefreshLayout refreshLayout;

  public final Title titleBar;

  public final SubToolBar toolBar;

  /**
   * topProgressBar and loadingBar share the ProgressBar type, so swapping them in bind would
   * compile without error.
   */
  public final ProgressBar topProgressBar;

  public final GolfWebView subWebView;

  public final FrameLayout webContainer;

  /**
   * This constructor is positional. bind passes refreshLayout first and webContainer last, and the
   * two ProgressBar parameters must stay in this order.
   */
  public FragmentSubBinding(ConstraintLayout rootView,
      CustomSwipeRefreshLayout refreshLayout, Title titleBar, SubToolBar toolBar,
      ProgressBar topProgressBar, RelativeLayout contentLayout, ProgressBar loadingBar,
      GolfWebView subWebView, FrameLayout webContainer) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.loadingBar = loadingBar;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.toolBar = toolBar;
    this.topProgressBar = topProgressBar;
    this.subWebView = subWebView;
    this.webContainer = webContainer;
  }

  public static FragmentSubBinding inflate(LayoutInflater inflater) {
    // The tree is built with no parent and no attachment, so the caller must place getRoot() in
    // the hierarchy.
    return bind(inflater.inflate(R.layout.fragment_sub, null, false));
  }

  public static FragmentSubBinding bind(View rootView) {
    int id;
    // Before each lookup, id is set to the ID being searched, so a break leaves it on the failing
    // one. For example, a layout without sub_tool_bar fails after the refresh layout and title bar
    // are found, and the message names sub_tool_bar.
    missingId: {
      id = R.id.sub_refresh_layout;
      CustomSwipeRefreshLayout refreshLayout = (CustomSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sub_title_bar;
      Title titleBar = (Title) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.sub_tool_bar;
      SubToolBar toolBar = (SubToolBar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.sub_top_progress;
      ProgressBar topProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (topProgressBar == null) {
        break missingId;
      }

      id = R.id.sub_content_layout;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.sub_loading_bar;
      ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.sub_web_view;
      // The lookup result is cast to the custom web view class, so a plain view with this ID would
      // throw ClassCastException instead of taking the missing-ID path.
      GolfWebView subWebView = (GolfWebView) ViewBindings.findChildViewById(rootView, id);
      if (subWebView == null) {
        break missingId;
      }

      id = R.id.sub_web_view_container;
      FrameLayout webContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // The root cast happens only after all eight children are found.
      return new FragmentSubBinding((ConstraintLayout) rootView, refreshLayout, titleBar, toolBar,
          topProgressBar, contentLayout, loadingBar, subWebView, webContainer);
    }
    // Resolves the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
