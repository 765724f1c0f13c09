/*
 * Binding for the notification screen. bind checks eight children in a fixed order: empty-state
 * container with its icon and text, list, progress bar, overlay, tabs and title bar. It keeps six
 * of them alongside the ConstraintLayout root and throws a NullPointerException naming the first
 * missing id. inflate creates a detached tree, and getRoot returns the root.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavo.talvozo.R;
import com.veltavo.talvozo.ui.component.title.Title;
import com.google.android.material.tabs.TabLayout;

public final class FragmentNotificationBinding {

    /**
     * Bound from notification_empty, the empty-state container; the name does not say so.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Bound from notification_overlay.
     */
    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * A Material Components TabLayout, so the layout must use that class at notification_tabs.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Title title;

    /**
     * The constructor order (root, contentLayout, recyclerView, progressBar, relativeLayout,
     * tabLayout, title) differs from the field declaration order; positional calls must follow the
     * constructor.
     */
    public FragmentNotificationBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar, @NonNull RelativeLayout relativeLayout, @NonNull TabLayout tabLayout, @NonNull Title title) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.relativeLayout = relativeLayout;
        this.tabLayout = tabLayout;
        this.title = title;
    }

    @NonNull
    public static FragmentNotificationBinding bind(@NonNull View view) {
        // id always names the lookup in progress; for example, if the tabs are missing, id was set
        // to notification_tabs just before that lookup, and the message reports it.
        int id = R.id.notification_empty;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.notification_empty);
        if (constraintLayout != null) {
            id = R.id.notification_empty_icon;
            // The icon and text are checked only for presence, with no fields, yet their absence
            // still aborts the binding.
            if (((ImageView) ViewBindings.findChildViewById(view, R.id.notification_empty_icon)) != null) {
                id = R.id.notification_empty_text;
                if (((TextView) ViewBindings.findChildViewById(view, R.id.notification_empty_text)) != null) {
                    id = R.id.notification_list;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.notification_list);
                    if (recyclerView != null) {
                        id = R.id.notification_progress;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.notification_progress);
                        if (progressBar != null) {
                            id = R.id.notification_overlay;
                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.notification_overlay);
                            if (relativeLayout != null) {
                                id = R.id.notification_tabs;
                                TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.notification_tabs);
                                if (tabLayout != null) {
                                    id = R.id.notification_title_bar;
                                    Title title = (Title) ViewBindings.findChildViewById(view, R.id.notification_title_bar);
                                    if (title != null) {
                                        // The root cast to ConstraintLayout comes last, after all
                                        // eight children passed.
                                        return new FragmentNotificationBinding((ConstraintLayout) view, constraintLayout, recyclerView, progressBar, relativeLayout, tabLayout, title);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentNotificationBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and no attach before binding; the caller adds the root to its
        // container.
        return bind(layoutInflater.inflate(R.layout.fragment_notification, (ViewGroup) null, false));
    }

    /**
     * Returns the same ConstraintLayout that bind received as its root view.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
