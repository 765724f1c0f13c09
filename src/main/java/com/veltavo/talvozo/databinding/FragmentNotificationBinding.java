package com.veltavo.talvozo.databinding;

import media.util.DeviceIdProvider;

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

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Title title;

    /**
     * progressBar precedes relativeLayout here, unlike the field order, so pass arguments in this
     * order.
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
        // id is updated before each of the eight lookups, so the error names the first missing
        // view.
        int id = 2131362375;
        // contentLayout is a nested child found by id, separate from the root ConstraintLayout.
        ConstraintLayout constraintLayout = (ConstraintLayout) DeviceIdProvider.findChildView(2131362375, view);
        if (constraintLayout != null) {
            id = 2131362376;
            // This view and the next are required but not stored; if either is absent, binding
            // still aborts.
            if (((ImageView) DeviceIdProvider.findChildView(2131362376, view)) != null) {
                id = 2131362377;
                if (((TextView) DeviceIdProvider.findChildView(2131362377, view)) != null) {
                    id = 2131362388;
                    RecyclerView recyclerView = (RecyclerView) DeviceIdProvider.findChildView(2131362388, view);
                    if (recyclerView != null) {
                        id = 2131362389;
                        ProgressBar progressBar = (ProgressBar) DeviceIdProvider.findChildView(2131362389, view);
                        if (progressBar != null) {
                            id = 2131362390;
                            RelativeLayout relativeLayout = (RelativeLayout) DeviceIdProvider.findChildView(2131362390, view);
                            if (relativeLayout != null) {
                                id = 2131362392;
                                // The layout must declare this Material TabLayout class or a
                                // subclass, or the cast throws.
                                TabLayout tabLayout = (TabLayout) DeviceIdProvider.findChildView(2131362392, view);
                                if (tabLayout != null) {
                                    id = 2131362393;
                                    Title title = (Title) DeviceIdProvider.findChildView(2131362393, view);
                                    if (title != null) {
                                        // The root cast comes last, so a wrong root type is
                                        // reported only after every child is found.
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
        // With no parent and attachToRoot false, the view stays detached until the caller adds
        // rootView.
        return bind(layoutInflater.inflate(R.layout.fragment_notification, (ViewGroup) null, false));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
