/*
 * Binding for the home fragment. bind requires the nav bar, swipe refresh layout, progress bar and
 * GolfWebView in that order and wraps them with the ConstraintLayout root. The first one absent is
 * named in a NullPointerException. Two inflate overloads exist: one takes a parent and optionally
 * attaches to it, and the other builds a fully detached tree.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltavo.talvozo.R;
import com.veltavo.talvozo.ui.component.CustomSwipeRefreshLayout;
import com.veltavo.talvozo.ui.component.toolbar.HomeNavBar;
import com.veltavo.talvozo.webview.GolfWebView;

public final class FragmentHomeBinding {

    @NonNull
    public final HomeNavBar navBar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A project-specific CustomSwipeRefreshLayout, so the layout must declare that class at
     * home_swipe_refresh, or the cast fails.
     */
    @NonNull
    public final CustomSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Typed as GolfWebView, so a plain WebView at home_web_view would throw ClassCastException
     * during bind.
     */
    @NonNull
    public final GolfWebView webView;

    public FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull HomeNavBar navBar, @NonNull CustomSwipeRefreshLayout swipeRefreshLayout, @NonNull ProgressBar progressBar, @NonNull GolfWebView webView) {
        this.rootView = rootView;
        this.navBar = navBar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view) {
        // id is advanced before each lookup; for example, with the nav bar and refresh layout
        // present but no progress bar, the message names home_progress_bar.
        int id = R.id.home_nav_bar;
        HomeNavBar navBar = (HomeNavBar) ViewBindings.findChildViewById(view, R.id.home_nav_bar);
        if (navBar != null) {
            id = R.id.home_swipe_refresh;
            CustomSwipeRefreshLayout swipeRefreshLayout = (CustomSwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.home_swipe_refresh);
            if (swipeRefreshLayout != null) {
                id = R.id.home_progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.home_progress_bar);
                if (progressBar != null) {
                    id = R.id.home_web_view;
                    GolfWebView webView = (GolfWebView) ViewBindings.findChildViewById(view, R.id.home_web_view);
                    if (webView != null) {
                        // The root cast happens last, after all four children were found.
                        return new FragmentHomeBinding((ConstraintLayout) view, navBar, swipeRefreshLayout, progressBar, webView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the root's layout attributes resolve against it, while attaching
        // is held back and done by hand below.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached, so a missing child still fails after
        // addView has already run.
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The detached variant: with no parent, layout params stay unresolved until the caller
        // adds the root.
        return bind(layoutInflater.inflate(R.layout.fragment_home, (ViewGroup) null, false));
    }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
