/*
 * Checks that the toast layout contains its one required TextView and that its root is a CardView,
 * then returns a binding with no fields. Any child access has to go through the view tree
 * directly.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.veltavo.talvozo.R;

public final class CustomToastGolfPlayerBinding {

    @NonNull
    public static CustomToastGolfPlayerBinding bind(@NonNull View view) {
        // A raw resource integer is used in place of an R constant. The failure message turns it
        // back into a name through the view's resources.
        int id = 2131362719;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362719);
        if (textView != null) {
            // The cast only verifies the root type; the binding keeps no views.
            CardView root = (CardView) view;
            return new CustomToastGolfPlayerBinding();
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static CustomToastGolfPlayerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates the toast layout detached and binds it; the returned binding gives no way back
        // to the inflated view.
        return bind(layoutInflater.inflate(R.layout.custom_toast_golf_player, (ViewGroup) null, false));
    }
}
