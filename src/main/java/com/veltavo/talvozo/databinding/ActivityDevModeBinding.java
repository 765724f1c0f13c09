/*
 * View binding for the dev mode screen. bind casts the root to ConstraintLayout and looks up the
 * list and then the title by id. inflate builds the layout without a parent and passes it to bind.
 * A missing child stops binding with a NullPointerException that names the child's resource.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavo.talvozo.R;
import com.veltavo.talvozo.ui.component.title.Title;

public final class ActivityDevModeBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Title title;

    public ActivityDevModeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Title title) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @NonNull
    public static ActivityDevModeBinding bind(@NonNull View view) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // rather than the missing-view message.
        ConstraintLayout root = (ConstraintLayout) view;
        // id follows whichever view is being looked up, so the final exception names the first one
        // missing. For example, if the list is found but the title is not, id already holds
        // dev_mode_title.
        int id = R.id.dev_mode_list;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.dev_mode_list);
        if (recyclerView != null) {
            id = R.id.dev_mode_title;
            Title title = (Title) ViewBindings.findChildViewById(view, R.id.dev_mode_title);
            if (title != null) {
                return new ActivityDevModeBinding(root, recyclerView, title);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityDevModeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent and attach set to false, the root's layout params are not generated
        // against any parent, and the caller must add the returned root to a container itself.
        return bind(layoutInflater.inflate(R.layout.activity_dev_mode, (ViewGroup) null, false));
    }
}
