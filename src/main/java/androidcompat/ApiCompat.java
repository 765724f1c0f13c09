/*
 * Static forwarding helpers over Android platform methods. Each method passes its argument
 * straight to one platform call and returns that call's result unchanged, with no checks or
 * fallbacks of its own. The class is abstract and holds only static members, so it is used without
 * an instance. A null argument reaches the platform call directly and fails there with a
 * NullPointerException.
 */
package androidcompat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.concurrent.Executor;


public abstract class ApiCompat {

    /**
     * This method and createAsyncHandler below both return Handler.createAsync for the given
     * looper, so either name gives the same kind of handler.
     */
    public static Handler createAsyncHandlerCompat(Looper looper) {
        return Handler.createAsync(looper);
    }

    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    public static long getLongVersionCode(final PackageInfo info) {
        return info.getLongVersionCode();
    }

    public static void setFirstBaselineToTopHeight(final TextView view, final int firstBaselineToTopHeight) {
        view.setFirstBaselineToTopHeight(firstBaselineToTopHeight);
    }

    public static Executor getMainExecutor(final Context context) {
        return context.getMainExecutor();
    }

    /**
     * The four icon accessors take Object and cast it to Icon, so passing anything else throws
     * ClassCastException before the platform method runs.
     */
    public static int getIconResId(final Object icon) {
        return ((Icon) icon).getResId();
    }

    public static String getIconResPackage(final Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getIconType(final Object icon) {
        return ((Icon) icon).getType();
    }

    public static Uri getIconUri(final Object icon) {
        return ((Icon) icon).getUri();
    }

    public static int getSafeInsetBottom(final DisplayCutout cutout) {
        return cutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(final DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(final DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(final DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }

    public static PrecomputedText.Params getTextMetricsParams(final TextView textMetricsSource) {
        return textMetricsSource.getTextMetricsParams();
    }

    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(final ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    public static String[] getDigitStrings(final DecimalFormatSymbols symbols) {
        return symbols.getDigitStrings();
    }
}
