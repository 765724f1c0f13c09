/*
 * Checks that the text input dialog layout has its EditText child and a LinearLayout root, then
 * returns a binding with no fields. The EditText therefore has to be found through the view
 * itself. inflate builds the layout detached before binding.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.veltavo.talvozo.R;

public final class DialogTextInputBinding {

    @NonNull
    public static DialogTextInputBinding bind(@NonNull View view) {
        // If the EditText is absent, the exception names dialog_input_text; the root cast is
        // reached only after the EditText is found.
        int id = R.id.dialog_input_text;
        EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.dialog_input_text);
        if (editText != null) {
            // The cast only verifies the root type; the binding keeps no views.
            LinearLayout root = (LinearLayout) view;
            return new DialogTextInputBinding();
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogTextInputBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflated with no parent and not attached; the returned binding keeps no link to the
        // view.
        return bind(layoutInflater.inflate(R.layout.dialog_text_input, (ViewGroup) null, false));
    }
}
