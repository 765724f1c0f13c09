/*
 * Creates a PopupFragment whose four texts travel as fragment arguments under fixed string keys,
 * while the two click callbacks are assigned straight onto the instance rather than into the
 * Bundle.
 */
package popup;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.core.os.BundleKt;

import kotlin.Pair;

import com.veltavo.talvozo.ui.component.popup.PopupFragment;

public final class PopupFactory {
    public static PopupFragment createPopup(
            String title,
            String message,
            String positiveText,
            String negativeText,
            Function0<Unit> onPositiveClick,
            Function0<Unit> onNegativeClick
    ) {
        PopupFragment popup = new PopupFragment();
        // Any code reading these texts back must use these exact key strings; a null argument is
        // stored as a null value.
        Bundle args = BundleKt.bundleOf(
                new Pair("arg_title", title),
                new Pair("arg_message", message),
                new Pair("arg_positive_button_text", positiveText),
                new Pair("arg_negative_button_text", negativeText)
        );
        popup.setArguments(args);
        popup.onPositiveClick = onPositiveClick;
        popup.onNegativeClick = onNegativeClick;
        return popup;
    }
}
