/*
 * Function0 that hands the wrapped Function1 to one of five static BaseWebFragment confirm methods
 * picked by kind and returns that method's result; no fragment instance is held.
 */
package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseWebFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

/**
 * 依 kind 以包裝的回呼呼叫對應的 BaseWebFragment 確認方法。
 */
public final class WrappedSupplier implements Function0 {

    public final Function1 function;
    public final int kind; // 0=confirmAffirmative, 1=confirmDismiss, 2=confirmPositive, 3=confirmNegative, 4=confirmEmptyInput

    public WrappedSupplier(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public Object invoke() {
        return switch (this.kind) {
            case 0 -> BaseWebFragment.confirmAffirmative(function);
            case 1 -> BaseWebFragment.confirmDismiss(function);
            case 2 -> BaseWebFragment.confirmPositive(function);
            case 3 -> BaseWebFragment.confirmNegative(function);
            // Kind 4 and any value outside 0 to 3 go to confirmEmptyInput.
            default -> BaseWebFragment.confirmEmptyInput(function);
        };
    }
}
