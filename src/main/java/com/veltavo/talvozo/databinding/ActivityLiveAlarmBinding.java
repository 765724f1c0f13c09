/*
 * Binds the live alarm layout. bind walks the required children in a fixed order: empty-state
 * container, its icon and text, the list, then the title. It keeps only the container, list and
 * title as fields and throws a NullPointerException naming the first id it cannot find. inflate
 * creates an unattached view tree, and getRoot returns the ConstraintLayout root.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavo.talvozo.R;
import com.veltavo.talvozo.ui.component.title.Title;

public final class ActivityLiveAlarmBinding {

    /**
     * Bound from live_alarm_empty, the empty-state container, and not from the root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Title title;

    public ActivityLiveAlarmBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView, @NonNull Title title) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @NonNull
    public static ActivityLiveAlarmBinding bind(@NonNull View view) {
        ConstraintLayout root = (ConstraintLayout) view;
        // id is updated before each lookup, so if, say, the icon is absent, the message names
        // live_alarm_empty_icon and not the container found just before it.
        int id = R.id.live_alarm_empty;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.live_alarm_empty);
        if (constraintLayout != null) {
            id = R.id.live_alarm_empty_icon;
            // The icon and text are only checked for presence; no field keeps them, yet binding
            // still fails if either is missing from the layout.
            if (((ImageView) ViewBindings.findChildViewById(view, R.id.live_alarm_empty_icon)) != null) {
                id = R.id.live_alarm_empty_text;
                if (((TextView) ViewBindings.findChildViewById(view, R.id.live_alarm_empty_text)) != null) {
                    id = R.id.live_alarm_list;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.live_alarm_list);
                    if (recyclerView != null) {
                        id = R.id.live_alarm_title;
                        Title title = (Title) ViewBindings.findChildViewById(view, R.id.live_alarm_title);
                        if (title != null) {
                            // Arguments follow the constructor's order (root, empty container,
                            // list, title), which differs from the order the fields are declared
                            // in.
                            return new ActivityLiveAlarmBinding(root, constraintLayout, recyclerView, title);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityLiveAlarmBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates detached, with a null parent and no attach, then binds; the caller decides
        // where the root goes.
        return bind(layoutInflater.inflate(R.layout.activity_live_alarm, (ViewGroup) null, false));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
