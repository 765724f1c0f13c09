/*
 * Binding for the exit ad dialog, whose root is a CardView. bind looks up seven children in order:
 * image, button row, close and confirm buttons, frame, progress bar and close text. It keeps all
 * but the button row and throws a NullPointerException naming the first one missing. inflate
 * builds the layout with no parent, and getRoot returns the CardView.
 */
package com.veltavo.talvozo.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.veltavo.talvozo.R;

public final class DialogExitAdBinding {

    /**
     * The root view itself, not a child; getRoot returns this field.
     */
    @NonNull
    public final CardView cardView;

    /**
     * A separate view from closeButton, bound from exit_ad_close_text.
     */
    @NonNull
    public final TextView closeText;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView closeButton;

    /**
     * The parameter order differs from the field declaration order. Because closeButton,
     * confirmButton and closeText are all TextViews, swapping them still compiles but wires the
     * wrong views.
     */
    public DialogExitAdBinding(@NonNull CardView cardView, @NonNull ImageView imageView, @NonNull TextView closeButton, @NonNull TextView confirmButton, @NonNull FrameLayout frameLayout, @NonNull ProgressBar progressBar, @NonNull TextView closeText) {
        this.cardView = cardView;
        this.imageView = imageView;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.frameLayout = frameLayout;
        this.progressBar = progressBar;
        this.closeText = closeText;
    }

    @NonNull
    public static DialogExitAdBinding bind(@NonNull View view) {
        int id = R.id.exit_ad_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.exit_ad_image);
        if (imageView != null) {
            id = R.id.exit_ad_buttons;
            // The button row is looked up only to confirm it exists; no field keeps it.
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.exit_ad_buttons);
            if (linearLayout != null) {
                id = R.id.exit_ad_close;
                TextView closeButton = (TextView) ViewBindings.findChildViewById(view, R.id.exit_ad_close);
                if (closeButton != null) {
                    id = R.id.exit_ad_confirm;
                    TextView confirmButton = (TextView) ViewBindings.findChildViewById(view, R.id.exit_ad_confirm);
                    if (confirmButton != null) {
                        id = R.id.exit_ad_frame;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.exit_ad_frame);
                        if (frameLayout != null) {
                            id = R.id.exit_ad_progress;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.exit_ad_progress);
                            if (progressBar != null) {
                                id = R.id.exit_ad_close_text;
                                TextView closeText = (TextView) ViewBindings.findChildViewById(view, R.id.exit_ad_close_text);
                                if (closeText != null) {
                                    // The root is cast to CardView only here, after every child
                                    // was found, so a wrong root type shows up as
                                    // ClassCastException only when all seven children exist.
                                    return new DialogExitAdBinding((CardView) view, imageView, closeButton, confirmButton, frameLayout, progressBar, closeText);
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
    public static DialogExitAdBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates the dialog detached with a null parent; the caller places the CardView root.
        return bind(layoutInflater.inflate(R.layout.dialog_exit_ad, (ViewGroup) null, false));
    }

    @NonNull
    public CardView getRoot() {
        return cardView;
    }
}
