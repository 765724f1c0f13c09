/*
 * View binding for a layout whose root is a single TextView: inflate creates the view and passes
 * it to bind, which checks it and casts it.
 */
package com.veltavo.talvozo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltavo.talvozo.R;

public final class TabItemNotificationBinding {
    private final TextView rootView;

    private TabItemNotificationBinding(TextView rootView) {
        this.rootView = rootView;
    }

    public TextView getRoot() {
        return rootView;
    }

    public static TabItemNotificationBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied until the view is added to
        // one.
        return TabItemNotificationBinding.bind(inflater.inflate(R.layout.tab_item_notification, null, false));
    }

    public static TabItemNotificationBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView view = (TextView) rootView;
        return new TabItemNotificationBinding(view);
    }
}
