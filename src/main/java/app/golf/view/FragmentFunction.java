/*
 * Adapts a Kotlin one-argument function to one of two BaseWebFragment static helpers, picked by
 * the variant given at construction, casting the argument to the type that helper needs.
 */
package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseWebFragment;

import kotlin.jvm.functions.Function1;

import toolbar.ToolbarType;

public final class FragmentFunction implements Function1 {
    public final int variant;
    public final BaseWebFragment fragment;

    public FragmentFunction(BaseWebFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // Variant 0 expects a ToolbarType; any other variant expects a Boolean, and a null there
        // fails when unboxed.
        switch (this.variant) {
            case 0:
                return BaseWebFragment.relayToolClick(this.fragment, (ToolbarType) argument);
            default:
                return BaseWebFragment.openNotificationIfEnabled(this.fragment, ((Boolean) argument).booleanValue());
        }
    }
}
