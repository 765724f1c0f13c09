/*
 * Binds the main activity layout. It requires three FrameLayout children in order:
 * fragment_container, popup_container and web_fullscreen_container. The first and third are kept
 * as topContainer and bottomContainer, while popup_container is only checked for presence. A
 * failed lookup throws a NullPointerException carrying that view's resource name.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltavo.talvozo.R;

public final class ActivityMainBinding {

    /**
     * Holds the view with id web_fullscreen_container; the field name does not reflect that id.
     */
    @NonNull
    public final FrameLayout bottomContainer;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the view with id fragment_container.
     */
    @NonNull
    public final FrameLayout topContainer;

    public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout topContainer, @NonNull FrameLayout bottomContainer) {
        this.rootView = rootView;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        ConstraintLayout root = (ConstraintLayout) view;
        int id = R.id.fragment_container;
        FrameLayout topContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fragment_container);
        if (topContainer != null) {
            id = R.id.popup_container;
            // A presence check only: binding fails if popup_container is missing, but no reference
            // to it is kept.
            if (((FrameLayout) ViewBindings.findChildViewById(view, R.id.popup_container)) != null) {
                id = R.id.web_fullscreen_container;
                FrameLayout bottomContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.web_fullscreen_container);
                if (bottomContainer != null) {
                    return new ActivityMainBinding(root, topContainer, bottomContainer);
                }
            }
        }
        // id holds the last id tried, which is the first one that came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates without a parent, so the root's layout params are applied only once the caller
        // attaches it.
        return bind(layoutInflater.inflate(R.layout.activity_main, (ViewGroup) null, false));
    }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
