package com.veltavo.talvozo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (not one of the tests: run it by name, see README). Starts the Application from
 * the manifest, then the launcher activity with its launcher intent, or with the data and extras given by
 * -Dstart.uri=… and -Dstart.extras=key=value,…; runs the main looper for -Dstart.seconds (default 10), prints the
 * screen and writes it as a PNG to -Dstart.png (default target/start.png). The notification permission counts as
 * granted (the system dialog doesn't show here); -Dstart.prefs=name,… sets those boolean preferences of app_prefs
 * before the start (e.g. pref_show_permission_guide: the permission guide was seen on an earlier launch).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        android.content.SharedPreferences.Editor prefs = context.getSharedPreferences("app_prefs", 0).edit();
        for (String name : System.getProperty("start.prefs", "").split(",")) {
            if (!name.isEmpty()) prefs.putBoolean(name, true);
        }
        prefs.commit();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String uri = System.getProperty("start.uri");
        if (uri != null && !uri.isEmpty()) intent.setData(Uri.parse(uri));
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        long seconds = Long.parseLong(System.getProperty("start.seconds", "10"));
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // lets background work (network, disk) finish between looper steps
        }

        StringBuilder out = new StringBuilder("== screen of ").append(activity.getClass().getName())
                .append(activity.isFinishing() ? " (finishing)" : "").append('\n');
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ", out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  dialog:\n");
            printViews(dialog.getWindow().getDecorView(), "    ", out);
        }
        View root = activity.getWindow().getDecorView();
        out.append("  views:\n");
        printViews(root, "    ", out);
        System.out.println(out);

        String png = System.getProperty("start.png", "target/start.png");
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream file = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            System.out.println("== picture: " + png);
        }
    }

    private static void printFragments(List<Fragment> fragments, String indent, StringBuilder out) {
        for (Fragment f : fragments) {
            out.append(indent).append("fragment ").append(f.getClass().getSimpleName()).append(" tag=").append(f.getTag())
                    .append(f.isVisible() ? "" : " (hidden)").append('\n');
            if (f.isAdded()) printFragments(f.getChildFragmentManager().getFragments(), indent + "  ", out);
        }
    }

    private static void printViews(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) {
            out.append(indent).append("web view ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append("text \"").append(((TextView) view).getText()).append("\"\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printViews(group.getChildAt(i), indent, out);
        }
    }
}
