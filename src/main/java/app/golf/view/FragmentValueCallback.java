/*
 * Takes a string from a WebView ValueCallback and passes it, with the stored fragment, to one of
 * two static helpers that the variant selects.
 */
package app.golf.view;

import android.webkit.ValueCallback;

import com.veltavo.talvozo.ui.base.BaseWebFragment;
import com.veltavo.talvozo.ui.main.player.PlayerFragment;

public final class FragmentValueCallback implements ValueCallback<String> {
    public final int variant;
    public final BaseWebFragment fragment;

    public FragmentValueCallback(BaseWebFragment baseWebFragment, int variant) {
        this.variant = variant;
        this.fragment = baseWebFragment;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String value) {
        // Variant 0 hands the value to the analytics sync helper; any other variant needs the
        // fragment to be a PlayerFragment, or the cast throws ClassCastException.
        switch (this.variant) {
            case 0:
                BaseWebFragment.syncAnalyticsUuidValue(this.fragment, value);
                break;
            default:
                PlayerFragment.onContinuousPlayEnded((PlayerFragment) this.fragment, value);
                break;
        }
    }
}
