/*
 * A Robolectric run, started by name, that boots the app, replays a script of user and system
 * steps read from system properties, and prints what each step leaves on screen. start() prepares
 * permissions, alarms, preferences, an optional kept token and the startup provider, builds the
 * first activity, then hands each step to step() and follows it with run(), which advances the
 * main looper in 100 ms slices. Activities live on a stack of ActivityControllers that
 * startActivity() and takeStartedActivities() keep as the system would, and top() and stack.peek()
 * name the screen a step acts on. With no web engine running, noteScripts() and page() stand in
 * for the pages: they report page start and finish to the WebViewClient, note evaluated scripts,
 * and call the WebChromeClient's dialog, window and file hooks. All of these add lines to events,
 * which printScreen() prints and clears along with the fragments, dialog, views, toast,
 * notifications and alarms.
 */
package com.veltavo.talvozo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, the host's part (not one of the tests: run it by name, see README). Starts the
 * Application from the manifest, then the launcher activity (or -Dstart.activity=class) with its intent, with the
 * data and extras given by -Dstart.uri=… and -Dstart.extras=key=value,…; runs the main looper for -Dstart.seconds
 * (default 10) and prints the screen. Then it takes the user's and the system's steps of -Dstart.steps=a;b;… in order
 * (separated by -Dstart.stepSeparator, default ';', where a step holds a ';')
 * (tap:id[#n], bridge:method(args), back, intent:uri[,key=value…], push:key=value,…, token:t, alarm, boot,
 * notification[#n], scroll:id (a page down), key:name (a key press, e.g. key:VOLUME_UP), cookie:name=value, wait:seconds, home:seconds, page:what(args),
 * touch:id, leave, pip:play|pause|close|return; script:value answers the last
 * script evaluated in the screen's web view as its page would; choose:uri picks uri in the file chooser that the page's
 * file input opens; -Dstart.service=class names the service that push and token reach, and whose onHandleWork
 * work:key=value,… runs as the job scheduler would), runs the looper -Dstart.stepSeconds (default 3) after each and
 * prints the screen
 * again. The last screen is written as a PNG to -Dstart.png (default target/start.png). Activities of the app that
 * the app starts are started as the system would, on a stack; back or finish() pops them. The notification
 * permission counts as granted (the system dialog doesn't show here); -Dstart.prefs=name,… sets those boolean
 * preferences of app_prefs before the start (e.g. pref_show_permission_guide: the guide was seen on an earlier launch);
 * -Dstart.exactAlarms=true: the user allowed exact alarms (the system's default for this app is not);
 * -Dstart.offline=true starts without a network; -Dstart.token=t: Firebase messaging got the token t on an earlier
 * launch (the token: step keeps its token there too).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Newest activity at the head: startActivity() pushes, and takeStartedActivities() pops
     * finished ones and those above a cleared-to activity. An empty stack means the app has ended,
     * and start() then takes no more steps.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Last script noted per web view, keyed by identity so each WebView object has its own entry
     * whatever its equals() does.
     */
    private final Map<WebView, String> lastScripts = new IdentityHashMap<>();
    /**
     * For each web view, the last "url reloadCount" string that noteScripts() reported a page
     * start and finish for.
     */
    private final Map<WebView, String> loadedPages = new IdentityHashMap<>();
    /**
     * Lines gathered by steps, run() and noteScripts() until printScreen() prints and clears them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * True once run() has told the top activity it entered picture-in-picture; this keeps run()
     * from telling it again and lets a pip: step report the exit only once.
     */
    private boolean inPip;
    /**
     * The result object of the last page dialog step, watched by run() until a cancel is seen.
     */
    private android.webkit.JsResult pageAnswer;

    @Test
    public void start() throws Exception {
        // Granted through the shadow before the app starts, so the app's first check already sees
        // the permission.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Boolean.getBoolean is false when the property is unset, so by default exact alarms are
        // not allowed.
        ShadowAlarmManager.setCanScheduleExactAlarms(Boolean.getBoolean("start.exactAlarms"));
        android.content.SharedPreferences.Editor prefs = app.getSharedPreferences("app_prefs", 0).edit();
        // Splitting an empty property yields one empty name, which the isEmpty check skips.
        for (String name : System.getProperty("start.prefs", "").split(",")) {
            if (!name.isEmpty()) prefs.putBoolean(name, true);
        }
        // commit() writes synchronously, so the preferences are in place before the app's first
        // read.
        prefs.commit();
        String token = System.getProperty("start.token", "");
        // Kept before the start, so the app finds the token if it asks for one during startup.
        if (!token.isEmpty()) keepToken(app, token);
        // the manifest's startup provider, which this host doesn't create by itself: the app's process lifecycle
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        if (Boolean.getBoolean("start.offline"))
            shadowOf((android.net.ConnectivityManager) app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        String activity = System.getProperty("start.activity", "");
        // Without -Dstart.activity, the package manager's launcher intent is used; otherwise an
        // explicit intent for the named class.
        Intent intent = activity.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, activity);
        String uri = System.getProperty("start.uri");
        if (uri != null && !uri.isEmpty()) intent.setData(Uri.parse(uri));
        // Extras are read from index 0; entries without '=' or with an empty key are skipped by
        // putExtras().
        putExtras(intent, System.getProperty("start.extras", "").split(","), 0);
        startActivity(intent);
        // Seconds become milliseconds: the default 10 gives 10000 ms, which run() covers in 100
        // slices of 100 ms.
        run(Long.parseLong(System.getProperty("start.seconds", "10")) * 1000);
        printScreen("start");

        // A fraction is allowed: 0.5 gives 500 ms, that is, five looper slices in run().
        long stepMs = (long) (Double.parseDouble(System.getProperty("start.stepSeconds", "3")) * 1000);
        // Pattern.quote makes the separator literal, so a separator such as '|' isn't read as a
        // regex alternation.
        for (String step : System.getProperty("start.steps", "").split(java.util.regex.Pattern.quote(System.getProperty("start.stepSeparator", ";")))) {
            step = step.trim();
            if (step.isEmpty()) continue;
            // Once the last activity has finished, later steps have nothing to act on, so the run
            // stops there.
            if (stack.isEmpty()) {
                System.out.println("== the app has ended; step not taken: " + step);
                break;
            }
            try {
                // A failing step is reported with the next screen instead of ending the run.
                step(step);
            } catch (Exception e) {
                events.add("step failed: " + e);
            }
            // A wait: step has already run its own time, so run(0) only takes the activities
            // started meanwhile.
            run(step.startsWith("wait:") ? 0 : stepMs);
            printScreen(step);
        }

        String png = System.getProperty("start.png", "target/start.png");
        // Only the top activity's window is drawn; with no activity left, or a window not yet laid
        // out, no picture is written.
        View root = stack.isEmpty() ? null : top().getWindow().getDecorView();
        if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream file = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 does not change the file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            System.out.println("== picture: " + png);
        }
    }

    private void step(String step) throws Exception {
        // kind ends at the first ':', except for notification#n, which has none: "notification#2"
        // splits into kind "notification" and arg "#2", "bridge:f('a:b')" into "bridge" and
        // "f('a:b')", and "back" into "back" and "".
        int end = step.startsWith("notification#") ? "notification".length() : step.indexOf(':');
        String kind = end < 0 ? step : step.substring(0, end);
        // The arg starts after the colon, but keeps the '#' of a notification step, which the
        // notification case expects.
        String arg = end < 0 ? "" : step.substring(step.charAt(end) == ':' ? end + 1 : end);
        switch (kind) {
            case "tap": {
                String[] idAndRow = arg.split("#");
                int id = app.getResources().getIdentifier(idAndRow[0], "id", app.getPackageName());
                // Row n counts matches from 1 in drawing order, defaulting to the first.
                int row = idAndRow.length > 1 ? Integer.parseInt(idAndRow[1]) : 1;
                List<View> found = new ArrayList<>();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The views of a showing dialog come first, so tap:<id> hits the dialog's view
                // before any in the activity; the activity's views are searched only if the dialog
                // has too few.
                if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), id, View.class, found);
                if (found.size() < row) collect(top().getWindow().getDecorView(), id, View.class, found);
                if (found.size() < row) throw new IllegalStateException("no shown view " + arg);
                View target = found.get(row - 1); // a touch lands on the nearest view that takes clicks
                while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
                // If no clickable ancestor is found, the climb ends at the root, whose parent
                // isn't a View, and the root gets the click.
                target.performClick();
                break;
            }
            case "drag": // drag:<id>=<fraction>: a finger on a view (a seek bar, the player) from its left end to that part of its width
            case "touch": // touch:<id>: a finger put on the view's middle and lifted, for views that read touches, not clicks
            case "pull": { // pull:<id>=<fraction>: a finger pulls the view down from its top to that part of its height
                String[] idAndTo = arg.split("=");
                // The argument is <id>=<fraction>; touch has no fraction and uses only the id.
                View bar = shownView(idAndTo[0]);
                boolean window = !kind.equals("pull"); // drag and touch come through the window, as a finger's touch comes
                int[] at = new int[2];
                // For pull, at stays (0,0), so its coordinates are the view's own; drag and touch
                // use window coordinates.
                if (window) bar.getLocationInWindow(at);
                // Start points: drag from 1 px inside the left edge at mid-height, touch at the
                // middle, pull from 1 px below the top at mid-width.
                float x0 = at[0] + (kind.equals("drag") ? 1 : bar.getWidth() / 2f), y0 = at[1] + (kind.equals("pull") ? 1 : bar.getHeight() / 2f);
                float x = kind.equals("drag") ? at[0] + bar.getWidth() * Float.parseFloat(idAndTo[1]) : x0;
                // Example: pull:<id>=0.5 on a view 800 px high goes from y=1 to y=400;
                // drag:<id>=0.25 on a bar 400 px wide placed at x=20 moves from x=21 to x=120.
                float y = kind.equals("pull") ? bar.getHeight() * Float.parseFloat(idAndTo[1]) : y0;
                long now = android.os.SystemClock.uptimeMillis();
                // Down, a move 50 ms later, and up at 100 ms; for touch the move and up stay on
                // the starting point, so it acts as a tap.
                for (MotionEvent event : new MotionEvent[] {MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0),
                        MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0), MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0)}) {
                    if (window) top().dispatchTouchEvent(event);
                    else bar.dispatchTouchEvent(event);
                }
                break;
            }
            case "scroll": { // scroll:<id>: a finger scrolls that list or page down by its height
                View list = shownView(arg);
                // One page is the view's own height, for example 1200 px for a list 1200 px tall.
                list.scrollBy(0, list.getHeight());
                break;
            }
            case "bridge": {
                List<View> webViews = new ArrayList<>();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // id 0 matches every view, so this collects all shown web views; those of a
                // showing dialog take precedence over the activity's.
                if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), 0, WebView.class, webViews);
                if (webViews.isEmpty()) collect(top().getWindow().getDecorView(), 0, WebView.class, webViews);
                if (webViews.isEmpty()) throw new IllegalStateException("no shown web view");
                // The last one collected is drawn on top; the interface named "inapp" is tried
                // first, then "Bridge".
                Object bridge = shadowOf((WebView) webViews.get(webViews.size() - 1)).getJavascriptInterface("inapp");
                if (bridge == null) bridge = shadowOf((WebView) webViews.get(webViews.size() - 1)).getJavascriptInterface("Bridge");
                // The argument looks like name(arg, …); lastIndexOf(')') keeps any parenthesis
                // inside the arguments.
                String name = arg.substring(0, arg.indexOf('('));
                List<String> args = splitArgs(arg.substring(arg.indexOf('(') + 1, arg.lastIndexOf(')')));
                Method method = null;
                for (Method m : bridge.getClass().getMethods()) {
                    // Among methods of that name and arity, the first found is taken, and one
                    // annotated @JavascriptInterface replaces an earlier pick, since pages can
                    // call only annotated methods.
                    if (m.getName().equals(name) && m.getParameterCount() == args.size()
                            && (method == null || m.isAnnotationPresent(JavascriptInterface.class))) method = m;
                }
                if (method == null) throw new IllegalStateException("no bridge method " + arg);
                Object[] values = new Object[args.size()];
                // Each argument is converted to its parameter's type by value(); for example '5'
                // for an int parameter gives 5.
                for (int i = 0; i < values.length; i++) values[i] = value(args.get(i), method.getParameterTypes()[i]);
                Method call = method;
                Object target = bridge;
                Object[] result = new Object[1];
                offMain(() -> result[0] = call.invoke(target, values)); // the page's calls arrive on the bridge's thread
                events.add("bridge answered: " + result[0]);
                break;
            }
            case "back":
                // If back finishes the activity, the next run() pops it and resumes the one below.
                top().onBackPressed();
                break;
            case "intent": {
                String[] parts = arg.split(",");
                // An empty URI part gives an intent with no action and no data, otherwise
                // ACTION_VIEW with that data; either way it names the top activity's class, and
                // the rest are extras, so intent:,url=x carries only the extra url=x.
                Intent intent = new Intent(parts[0].isEmpty() ? null : Intent.ACTION_VIEW)
                        .setClassName(app, top().getClass().getName());
                if (!parts[0].isEmpty()) intent.setData(Uri.parse(parts[0]));
                putExtras(intent, parts, 1);
                // Delivered as a new intent to the running top activity, not as a new start.
                stack.peek().newIntent(intent);
                break;
            }
            case "push":
            case "token": {
                String name = System.getProperty("start.service", "");
                // Without -Dstart.service, the first of the package's services that answers
                // com.google.firebase.MESSAGING_EVENT is used, so the manifest must declare one.
                if (name.isEmpty()) name = app.getPackageManager().queryIntentServices(
                        new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).get(0).serviceInfo.name;
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(type).create().get();
                if (kind.equals("token")) {
                    // Kept first, so the service finds the token in the library's store while it
                    // handles it.
                    keepToken(app, arg);
                    offMain(() -> service.onNewToken(arg));
                } else {
                    Map<String, String> data = new HashMap<>();
                    // Comma-separated key=value pairs; a pair without '=' or with an empty key is
                    // dropped, and a value keeps any later '='.
                    for (String pair : arg.split(",")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) data.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                    RemoteMessage message = new RemoteMessage.Builder(app.getPackageName() + "@fcm.googleapis.com").setData(data).build();
                    offMain(() -> service.onMessageReceived(message));
                }
                break;
            }
            case "work": {
                Intent work = new Intent();
                putExtras(work, arg.split(","), 0);
                // work: has no default service, so -Dstart.service must name one.
                Service service = Robolectric.buildService(Class.forName(System.getProperty("start.service")).asSubclass(Service.class)).create().get();
                // getMethod finds only public methods, so the service's onHandleWork must be
                // public for this step.
                Method onHandleWork = service.getClass().getMethod("onHandleWork", Intent.class);
                offMain(() -> onHandleWork.invoke(service, work));
                break;
            }
            case "script": {
                List<View> webViews = shownWebViews();
                // Answers the callback of the script last evaluated in the first shown web view,
                // with arg as the page's result text.
                shadowOf((WebView) webViews.get(0)).getLastEvaluatedJavascriptCallback().onReceiveValue(arg);
                break;
            }
            case "choose": {
                List<View> webViews = shownWebViews();
                ValueCallback<Uri[]> chosen = value -> events.add("page's file input got: " + java.util.Arrays.toString(value));
                // The chrome client is called as the web engine would for a file input that
                // accepts any type.
                shadowOf((WebView) webViews.get(0)).getWebChromeClient().onShowFileChooser((WebView) webViews.get(0), chosen, new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"*/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
                });
                // peek leaves the chooser intent queued for takeStartedActivities(); receiveResult
                // needs the intent to match the request code.
                Intent chooser = shadowOf(top()).peekNextStartedActivityForResult().intent;
                // Robolectric delivers the result to onActivityResult with the request code the
                // activity used for that intent.
                shadowOf(top()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(arg)));
                break;
            }
            case "alarm": {
                ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
                // Only one alarm fires per step; its PendingIntent is sent as the alarm manager
                // would.
                ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
                if (alarm == null) throw new IllegalStateException("no alarm scheduled");
                alarms.fireAlarm(alarm);
                break;
            }
            case "boot":
                ((AlarmManager) app.getSystemService(AlarmManager.class)).cancelAll(); // a reboot forgets the alarms set
                // Each of the package's receivers for BOOT_COMPLETED gets its own explicit
                // broadcast.
                for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(
                        new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0)) {
                    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClassName(app, info.activityInfo.name));
                }
                break;
            case "notification": {
                List<Notification> posted = new ArrayList<>(shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications());
                posted.sort((a, b) -> Long.compare(a.when, b.when)); // in the order they were posted
                // #n counts from 1 in posting order, and a bare notification step takes the last
                // posted: with three posted, notification#1 is the oldest. send() does what a tap
                // on it would.
                int n = arg.startsWith("#") ? Integer.parseInt(arg.substring(1)) : posted.size();
                posted.get(n - 1).contentIntent.send();
                break;
            }
            case "cookie": { // the cookie a shown page sets, e.g. the login page's sign-in cookie
                List<View> webViews = shownWebViews();
                // The cookie is set for the URL last loaded in the top-most web view; the arg has
                // the form name=value.
                CookieManager.getInstance().setCookie(shadowOf((WebView) webViews.get(webViews.size() - 1)).getLastLoadedUrl(), arg);
                break;
            }
            case "rotate": { // the system turns the screen, as it does after the app's orientation request
                // Noted before the turn, so the print shows what the activity had asked for.
                events.add("requested orientation before: " + top().getRequestedOrientation());
                Configuration config = new Configuration(top().getResources().getConfiguration());
                config.orientation = arg.equals("landscape") ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                // Robolectric applies the new configuration as the system would:
                // onConfigurationChanged if the activity handles the change, otherwise a recreated
                // activity.
                stack.peek().configurationChange(config);
                // The qualifiers follow the turn, so later resource lookups resolve the land or
                // port variants.
                RuntimeEnvironment.setQualifiers(arg.equals("landscape") ? "+land" : "+port");
                break;
            }
            case "key":
                // The name gets the KEYCODE_ prefix, so key:VOLUME_UP sends KEYCODE_VOLUME_UP;
                // only the key-down event is sent.
                top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.keyCodeFromString("KEYCODE_" + arg)));
                break;
            case "wait":
                run((long) (Double.parseDouble(arg) * 1000));
                break;
            case "home": // the user leaves the app for <seconds>, then comes back to it
                // Pause and stop, the given time on the looper, then restart and resume of the
                // same activity.
                stack.peek().pause().stop();
                run((long) (Double.parseDouble(arg) * 1000));
                stack.peek().restart().resume();
                break;
            case "page":
                page(arg);
                break;
            case "leave": // the user leaves the app (home): the system's user-leaving hint, then the app goes behind unless it took a PiP window
                stack.peek().userLeaving();
                // An activity in picture-in-picture stays started; any other is paused and
                // stopped.
                if (!top().isInPictureInPictureMode()) stack.peek().pause().stop();
                break;
            case "pip": // the system's picture-in-picture window: its play|pause button (the app's own PendingIntent), close, or return to the app
                if (arg.equals("play") || arg.equals("pause")) {
                    // With FLAG_NO_CREATE this only looks up an existing broadcast PendingIntent
                    // with that action and request code 1 for play or 2 for pause, and returns
                    // null when the app made none.
                    android.app.PendingIntent button = android.app.PendingIntent.getBroadcast(app, arg.equals("play") ? 1 : 2,
                            new Intent(app.getPackageName() + ".MEDIA_CONTROL").setPackage(app.getPackageName()),
                            android.app.PendingIntent.FLAG_NO_CREATE | android.app.PendingIntent.FLAG_IMMUTABLE);
                    if (button == null) throw new IllegalStateException("the PiP window has no " + arg + " button");
                    button.send();
                    break;
                }
                // Clears the shadow's private flag, so isInPictureInPictureMode() is false from
                // here on.
                java.lang.reflect.Field pip = org.robolectric.shadows.ShadowActivity.class.getDeclaredField("isInPictureInPictureMode");
                pip.setAccessible(true);
                pip.setBoolean(shadowOf(top()), false);
                // CREATED as the current state means the activity has been stopped.
                boolean stopped = ((androidx.lifecycle.LifecycleOwner) top()).getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.CREATED;
                if (arg.equals("close") && !stopped) stack.peek().stop(); // the window is gone: stopped first, then told
                // The activity is told of the exit only if run() had announced the PiP window.
                if (inPip) top().onPictureInPictureModeChanged(false, top().getResources().getConfiguration());
                inPip = false;
                // return: a stopped activity is restarted before it resumes; one that was only
                // paused just resumes.
                if (arg.equals("return")) (stopped ? stack.peek().restart() : stack.peek()).resume();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * What a page does in the web engine, which doesn't run here, on the top shown web view: link(url) follows a link,
     * alert/confirm/prompt(message[, default answer]), open(url) is window.open,
     * fullscreen() plays a video full screen, file() is a file input, ssl(url) a certificate error.
     */
    private void page(String arg) {
        List<View> webViews = shownWebViews();
        // The last web view collected is the one drawn on top.
        WebView web = (WebView) webViews.get(webViews.size() - 1);
        List<String> args = splitArgs(arg.substring(arg.indexOf('(') + 1, arg.lastIndexOf(')')));
        // The first argument becomes a string without its quotes, or null if it is absent or an
        // unquoted null.
        String a = args.isEmpty() ? null : (String) value(args.get(0), String.class);
        android.webkit.WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // One result object serves every dialog kind; its receiver notes "ok" with the string
        // answer when the app confirms, and "cancel" otherwise.
        android.webkit.JsPromptResult answer = new android.webkit.JsPromptResult(r -> events.add("page got: "
                + (r.getResult() ? "ok " + ((android.webkit.JsPromptResult) r).getStringResult() : "cancel")));
        pageAnswer = answer; // Robolectric's JsResult notes a cancel() without telling its receiver: run() tells it
        // Example: page:prompt('Amount?','3') calls onJsPrompt with the message "Amount?" and the
        // default answer "3".
        switch (arg.substring(0, arg.indexOf('('))) {
            case "link": {
                android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
                    public Uri getUrl() { return Uri.parse(a); }
                    public boolean isForMainFrame() { return true; }
                    public boolean isRedirect() { return false; }
                    public boolean hasGesture() { return true; }
                    public String getMethod() { return "GET"; }
                    public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
                };
                // Loaded only if the app's WebViewClient doesn't take the URL over, as the engine
                // does.
                if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request)) web.loadUrl(a);
                break;
            }
            case "alert": chrome.onJsAlert(web, web.getUrl(), a, answer); break;
            case "confirm": chrome.onJsConfirm(web, web.getUrl(), a, answer); break;
            case "prompt": chrome.onJsPrompt(web, web.getUrl(), a, args.size() > 1 ? (String) value(args.get(1), String.class) : "", answer); break;
            case "open": {
                WebView.WebViewTransport transport = web.new WebViewTransport();
                android.os.Message message = android.os.Message.obtain(new android.os.Handler(Looper.getMainLooper()), 0, transport);
                // The app's onCreateWindow is expected to put a new WebView into the transport; if
                // it accepts and did so, the address is loaded there.
                if (chrome.onCreateWindow(web, false, false, message) && transport.getWebView() != null) transport.getWebView().loadUrl(a);
                break;
            }
            // A bare View stands for the full-screen video; its callback notes when the app closes
            // it.
            case "fullscreen": chrome.onShowCustomView(new View(app), () -> events.add("page: full-screen video closed")); break;
            case "file": chrome.onShowFileChooser(web, uris -> events.add("page got files: " + java.util.Arrays.toString(uris)), null); break;
            case "ssl":
                shadowOf(web).getWebViewClient().onReceivedSslError(web, new android.webkit.SslErrorHandler() {
                    public void proceed() { events.add("page: certificate error passed"); }
                    public void cancel() { events.add("page: load cancelled at the certificate error"); }
                }, new android.net.http.SslError(android.net.http.SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, a));
                break;
            default:
                throw new IllegalArgumentException("unknown page step " + arg);
        }
    }

    /** Runs the main looper in steps, letting background work (network, disk) finish between them. */
    private void run(long ms) throws InterruptedException {
        // The time is rounded up to whole 100 ms slices: 250 ms gives three slices, 0 ms none.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets background threads (network, disk) deliver before the next
            // slice.
            Thread.sleep(20);
            takeStartedActivities();
            noteScripts();
            // When the app has entered picture-in-picture that run() hasn't announced yet, the
            // activity is paused if resumed and then told of the mode change, as the system would.
            if (!stack.isEmpty() && top().isInPictureInPictureMode() && !inPip) { // the system's part after the app's PiP request
                inPip = true;
                events.add("picture-in-picture window");
                if (((androidx.lifecycle.LifecycleOwner) top()).getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) stack.peek().pause();
                top().onPictureInPictureModeChanged(true, top().getResources().getConfiguration());
            }
            // The cancel is reported here once, and the result is then dropped.
            if (pageAnswer != null && shadowOf(pageAnswer).wasCancelled()) {
                events.add("page got: cancel");
                pageAnswer = null;
            }
        }
        // Also reached after a zero-length run, so activities started by a step are taken even
        // then.
        takeStartedActivities();
    }

    /** The first shown view of the top activity with that id name. */
    private View shownView(String name) {
        // Depth-first, so with several matches the first in drawing order is returned.
        List<View> found = new ArrayList<>();
        collect(top().getWindow().getDecorView(), app.getResources().getIdentifier(name, "id", app.getPackageName()), View.class, found);
        if (found.isEmpty()) throw new IllegalStateException("no shown view " + name);
        return found.get(0);
    }

    /** Keeps the token in Firebase messaging's store, as the library does with a token it got, so getToken() finds it. */
    public static void keepToken(Application app, String token) throws Exception {
        // getStore is invoked with no instance, as a static method; saveToken then gets an empty
        // first value, the gcm_defaultSenderId string, the token and the app's versionCode as
        // text.
        Method store = com.google.firebase.messaging.FirebaseMessaging.class.getDeclaredMethod("getStore", android.content.Context.class);
        store.setAccessible(true); // the library's own
        Object kept = store.invoke(null, app);
        Method save = kept.getClass().getMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(kept, "", app.getString(R.string.gcm_defaultSenderId), token,
                String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode));
    }

    /** Runs the call on another thread, as the system calls the app's bridge and messaging service. */
    private void offMain(Callable call) throws Exception {
        // A one-slot array carries the thread's exception back to the caller's thread.
        Exception[] failure = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                call.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        thread.start();
        // The main looper keeps running in 10 ms slices while waiting, so a call that posts to the
        // main thread and waits for it can finish.
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            thread.join(10);
        }
        // Rethrown here, so the step fails as if the call had thrown on this thread.
        if (failure[0] != null) throw failure[0];
    }

    /**
     * Unlike Runnable, run() may throw checked exceptions, so reflective calls fit in a lambda.
     */
    private interface Callable {
        void run() throws Exception;
    }

    private void startActivity(Intent intent) throws ClassNotFoundException {
        // The current top is paused and stopped before the new one is set up, as when the system
        // brings a new activity in front.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Starts the app's own activities that the app started, as the system would; notes the intents for other apps. */
    private void takeStartedActivities() {
        try {
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
                ComponentName component = started.getComponent();
                // An implicit intent that resolves to an activity of this package gets that
                // component.
                if (component == null && info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
                    component = new ComponentName(app, info.activityInfo.name);
                }
                // An intent left without a component in this package is only noted, through
                // describe().
                if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                    events.add("started for another app: " + describe(started));
                    continue;
                }
                started.setComponent(component);
                ActivityController<? extends Activity> running = null;
                // The stack iterates from the top down and each match overwrites running, so it
                // ends as the deepest instance of that class.
                for (ActivityController<? extends Activity> c : stack) {
                    if (c.get().getClass().getName().equals(component.getClassName())) running = c;
                }
                ActivityInfo target = app.getPackageManager().getActivityInfo(component, 0);
                // Single-top comes from either the manifest's launch mode or the intent's flag.
                boolean singleTop = target.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                        || (started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
                // The running instance is reused when it is the top and single-top, or when it is
                // deeper and the intent has CLEAR_TOP, and the activities above it are destroyed.
                // With A under B, starting A with CLEAR_TOP destroys B and gives A the new intent;
                // without the flag a second A is pushed.
                if (running != null && (running == stack.peek() ? singleTop
                        : (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                    while (stack.peek() != running) stack.pop().pause().stop().destroy();
                    running.newIntent(started);
                } else {
                    startActivity(started);
                }
                events.add("started " + component.getShortClassName());
            }
            // Several finished activities may be stacked; each is popped and destroyed, and the
            // one below is restarted and resumed.
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                events.add("finished " + stack.peek().get().getClass().getSimpleName());
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) stack.peek().restart().resume();
            }
        } catch (Exception e) {
            // Wrapped, so run() needn't declare the package manager's checked
            // NameNotFoundException.
            throw new IllegalStateException(e);
        }
    }

    private void noteScripts() {
        if (stack.isEmpty()) return;
        List<View> webViews = shownWebViews();
        for (View view : webViews) {
            WebView web = (WebView) view; // the web engine's part: a page the app (re)loaded finishes loading
            // Including the reload count makes a reload of the same URL count as a new page, for
            // example "…/index.jsp 0" and then "…/index.jsp 1".
            String page = shadowOf(web).getLastLoadedUrl() + " " + shadowOf(web).getReloadInvocations();
            // put() returns the previous string, so start and finish are reported once per new
            // load, and never for a web view that has loaded nothing.
            if (shadowOf(web).getLastLoadedUrl() != null && !page.equals(loadedPages.put(web, page))) {
                shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
                shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
            }
            String script = shadowOf((WebView) view).getLastEvaluatedJavascript();
            // Only a change of the last evaluated script is noted, so the same script evaluated
            // twice in a row shows once.
            if (script != null && !script.equals(lastScripts.put((WebView) view, script))) {
                events.add("script in " + shadowOf((WebView) view).getLastLoadedUrl() + ": " + script);
            }
        }
    }

    /** The shown web views of the top activity, in the order they are drawn (the last one on top). */
    private List<View> shownWebViews() {
        List<View> webViews = new ArrayList<>();
        collect(top().getWindow().getDecorView(), 0, WebView.class, webViews);
        return webViews;
    }

    private Activity top() {
        // peek() is null on an empty stack, so this is only for use while an activity is running.
        return stack.peek().get();
    }

    private void printScreen(String after) {
        // The events since the last print come first, then the top screen; the list is emptied for
        // the next step.
        StringBuilder out = new StringBuilder("== after ").append(after).append(": ");
        for (String event : events) out.append("\n  ").append(event);
        events.clear();
        if (stack.isEmpty()) {
            System.out.println(out.append("\n  the app has ended"));
            return;
        }
        Activity activity = top();
        out.append("\n  screen of ").append(activity.getClass().getName()).append('\n');
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ", out);
        }
        // A showing dialog is printed before the activity's own views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  dialog:\n");
            printViews(dialog.getWindow().getDecorView(), "    ", out);
        }
        out.append("  views:\n");
        printViews(activity.getWindow().getDecorView(), "    ", out);
        if (ShadowToast.getTextOfLatestToast() != null) out.append("  last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            out.append("  notification on ").append(n.getChannelId()).append(": ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" / ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT))
                    .append(n.extras.containsKey(Notification.EXTRA_PICTURE) ? " (with picture)" : "").append('\n');
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Times are shown in the Asia/Seoul zone; a repeat interval prints as a Duration, so
            // 86400000 ms reads PT24H.
            out.append("  alarm at ").append(Instant.ofEpochMilli(alarm.triggerAtTime).atZone(ZoneId.of("Asia/Seoul")))
                    .append(alarm.interval > 0 ? " every " + Duration.ofMillis(alarm.interval) : "")
                    .append(alarm.operation != null ? ": " + describe(shadowOf(alarm.operation).getSavedIntent()) : "").append('\n');
        }
        System.out.println(out);
    }

    private static String describe(Intent intent) {
        // Action (or "null"), then data, short component name and each extra, all on one line.
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) s.append(' ').append(intent.getData());
        if (intent.getComponent() != null) s.append(' ').append(intent.getComponent().getShortClassName());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) s.append(' ').append(key).append('=').append(intent.getExtras().get(key));
        }
        return s.toString();
    }

    /**
     * Entries before from are skipped, and each later one must be key=value with a non-empty key:
     * "url=a?b=c" gives the extra url with the value "a?b=c", while "=x" and "flag" are dropped;
     * every value is put as a string.
     */
    private static void putExtras(Intent intent, String[] pairs, int from) {
        for (int i = from; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) intent.putExtra(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
        }
    }

    /**
     * Commas split only outside quotes, and the quotes stay in for value() to strip: "'a,b', 2"
     * gives "'a,b'" and "2", "" gives no argument, and "a," gives "a" and "".
     */
    private static List<String> splitArgs(String text) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        for (char c : text.toCharArray()) {
            if (quote == 0 && c == ',') {
                args.add(current.toString().trim());
                current.setLength(0);
                continue;
            }
            // A quote opens when none is open and closes only on the same character, so a ' inside
            // "…" stays literal.
            if (c == '"' || c == '\'') quote = quote == 0 ? c : quote == c ? 0 : quote;
            current.append(c);
        }
        if (current.toString().trim().length() > 0 || !args.isEmpty()) args.add(current.toString().trim());
        return args;
    }

    private static Object value(String arg, Class<?> type) {
        // A quoted argument loses its first and last characters, and only an unquoted null becomes
        // null, so 'null' stays the text null.
        boolean quoted = arg.length() >= 2 && (arg.charAt(0) == '"' || arg.charAt(0) == '\'');
        String text = quoted ? arg.substring(1, arg.length() - 1) : arg;
        if (!quoted && arg.equals("null")) return null;
        if (type == int.class || type == Integer.class) return Integer.parseInt(text);
        if (type == long.class || type == Long.class) return Long.parseLong(text);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
        if (type == double.class || type == Double.class) return Double.parseDouble(text);
        // Any other type, String among them, gets the text as is.
        return text;
    }

    private static void collect(View view, int id, Class<?> type, List<View> found) {
        // isShown() is false when the view or any ancestor isn't visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        // id 0 matches every view; the walk is depth-first in child order, so views drawn later
        // come later in the list.
        if ((id == 0 || view.getId() == id) && type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, type, found);
        }
    }

    private static void printFragments(List<Fragment> fragments, String indent, StringBuilder out) {
        for (Fragment f : fragments) {
            out.append(indent).append("fragment ").append(f.getClass().getSimpleName()).append(" tag=").append(f.getTag())
                    .append(f.isVisible() ? "" : " (hidden)").append('\n');
            // Child fragments are listed only for added fragments, since only those have a child
            // manager to read.
            if (f.isAdded()) printFragments(f.getChildFragmentManager().getFragments(), indent + "  ", out);
        }
    }

    private static void printViews(View view, String indent, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) {
            int reloads = shadowOf((WebView) view).getReloadInvocations();
            out.append(indent).append("web view ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(reloads > 0 ? " (reloaded " + reloads + "x)" : "").append('\n');
        } else if (view instanceof androidx.media3.ui.PlayerView && ((androidx.media3.ui.PlayerView) view).getPlayer() != null) {
            androidx.media3.common.Player p = ((androidx.media3.ui.PlayerView) view).getPlayer(); // a player: its stream and state
            // Each player line shows the current stream, the playback state and whether the volume
            // is 0.
            out.append(indent).append("player ").append(p.getCurrentMediaItem() == null ? "-" : p.getCurrentMediaItem().localConfiguration.uri)
                    .append(p.getPlaybackState() == 1 ? " stopped" : p.getPlayWhenReady() ? " playing" : " paused").append(p.getVolume() == 0 ? " muted" : "").append('\n');
        } else if (view instanceof androidx.constraintlayout.motion.widget.MotionLayout && ((androidx.constraintlayout.motion.widget.MotionLayout) view).getCurrentState() != -1) {
            // A motion layout prints the resource name of its current state; one whose state is -1
            // is not printed here.
            out.append(indent).append("motion state ").append(view.getResources().getResourceEntryName(((androidx.constraintlayout.motion.widget.MotionLayout) view).getCurrentState())).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append("text \"").append(((TextView) view).getText()).append("\"\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printViews(group.getChildAt(i), indent, out);
        }
    }
}
