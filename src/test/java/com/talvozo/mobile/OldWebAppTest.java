/*
 * Robolectric tests that run the web-view shell activity, its sub-window fragment, the wide
 * viewer, the messaging and job services and the push helpers against one stub server process
 * shared by the whole class. startStub() launches the process once and puts its base URL in the
 * system property named by CookieDefaults.SERVER_SETTING, and every expected URL below is built
 * from that same base. Most tests first call startShell(), which builds MainActivity through its
 * lifecycle and then waits with await() until the shell has stored appAccess and cleared isFirst.
 * No web engine runs, so the tests play the page's part themselves: they call the "Bridge"
 * interface by reflection, answer evaluated scripts through their callbacks and call the
 * WebChromeClient directly.
 */
package com.talvozo.mobile;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.talvozo.mobile.activity.FullWideWebViewActivity;
import com.talvozo.mobile.fcm.MyFirebaseMessagingService;
import com.talvozo.mobile.gcm.NotificationJobService;
import com.talvozo.mobile.gcm.PopupActivity;
import com.veltavo.talvozo.MainActivity;
import com.veltavo.talvozo.R;
import com.veltavo.talvozo.StubServerProcess;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.analytics.CookieDefaults;
import unnamed.AppUtil;
import unnamed.HttpTask;
import unnamed.MobileIniCallback;
import unnamed.PushNotification;
import unnamed.SubWindowFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older web-view version's screens and services against the stub server (stubs/), started as a process. */
@RunWith(RobolectricTestRunner.class)
public class OldWebAppTest {
    /**
     * Static because the JUnit class hooks that create and stop it are static; every test talks to
     * this one process.
     */
    private static StubServerProcess stub;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStub() {
        stub = new StubServerProcess("0");
        // Set before any test builds an activity, so the app already finds the stub's base when it
        // starts.
        System.setProperty(CookieDefaults.SERVER_SETTING, stub.getBase());
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    /** Runs the main looper until done holds, letting the app's requests to the stub answer. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, each advancing the main looper's clock by 100 ms and sleeping 20 ms
        // of real time: up to 20 s of looper time and about 4 s of wall time. The real sleep gives
        // the stub's answers, which come back on other threads, time to arrive before the next
        // round.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that never held fails the test instead
        // of letting it go on.
        assertTrue(done.getAsBoolean());
    }

    private MainActivity startShell(Intent intent) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // The shell counts as started once the appAccess preference exists and isFirst is false;
        // the URL checks in the tests rely on that state.
        await(() -> AppUtil.prefs(activity).contains("appAccess") && !activity.isFirst);
        return activity;
    }

    @Test
    public void webShellLoadsIndexThenSubWindowThroughBridge() throws Exception {
        MainActivity activity = startShell(new Intent(app, MainActivity.class));
        assertEquals(stub.getBase() + "/m/index.jsp", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.mLoadingImg.getVisibility());
        // The static ad path is expected to point at the stub once the shell has started.
        assertEquals(stub.getBase() + "/ads/vast.xml", unnamed.MobileIniConfig.adPath);
        // A page's script would call this interface by name, so the test looks it up and calls its
        // methods by reflection in the same way.
        Object bridge = shadowOf(activity.webView).getJavascriptInterface("Bridge");
        bridge.getClass().getMethod("showSubWindow", String.class).invoke(bridge, stub.getBase() + "/m/notice.jsp");
        // Runs the work the bridge call posted to the main thread, so the sub-window exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        SubWindowFragment sub = activity.mSubWinFragment;
        assertEquals(stub.getBase() + "/m/notice.jsp", shadowOf(sub.webView).getLastLoadedUrl());
        Object subBridge = shadowOf(sub.webView).getJavascriptInterface("Bridge");
        // Closing with a URL is expected to remove the fragment and load that URL in the main web
        // view, as the checks below confirm.
        subBridge.getClass().getMethod("closeSubWindow", String.class).invoke(subBridge, stub.getBase() + "/m/resMain.jsp");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.mSubWinFragment);
        assertFalse(sub.isAdded());
        assertEquals(stub.getBase() + "/m/resMain.jsp", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void deepLinkOnAppHostLoadsAndOtherHostIsRefused() throws Exception {
        String link = stub.getBase() + "/m/bookingTeam.jsp";
        MainActivity activity = startShell(new Intent(Intent.ACTION_VIEW, Uri.parse("talvozo://open?url=" + Uri.encode(link))));
        assertEquals(link, shadowOf(activity.webView).getLastLoadedUrl());
        // A second shell, this time with a link to another host: the shell is expected to ignore
        // it and load its usual index page.
        MainActivity refused = startShell(new Intent(Intent.ACTION_VIEW, Uri.parse("talvozo://open?url=" + Uri.encode("http://other.example/m/index.jsp"))));
        assertEquals(stub.getBase() + "/m/index.jsp", shadowOf(refused.webView).getLastLoadedUrl());
    }

    @Test
    public void backAtRootShowsExitScreenWithAdWhoseButtonsStayOrEnd() throws Exception {
        MainActivity activity = startShell(new Intent(app, MainActivity.class));
        // Back is expected to ask the page through an evaluated script; the test answers "false"
        // on the page's behalf, and the exit screen is expected to follow.
        activity.onBackPressed();
        shadowOf(activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        // The ad counts as shown only once the ImageView holds a BitmapDrawable, which needs the
        // stub's answer.
        await(() -> activity.mFinishLayout.getVisibility() == View.VISIBLE && activity.finishImageAd.getDrawable() instanceof BitmapDrawable);
        activity.findViewById(R.id.push_btn_shop).performClick();
        // getBoolean is read with a default of true, so false proves the button stored the setting
        // as off.
        assertFalse(AppUtil.getBoolean(activity, "set_push_shop", true));
        activity.findViewById(R.id.finish_btn_cancel).performClick();
        await(() -> activity.mFinishLayout.getVisibility() == View.GONE);
        activity.onBackPressed();
        shadowOf(activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        await(() -> activity.mFinishLayout.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.finish_btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileChooserAnswersThePage() throws Exception {
        MainActivity activity = startShell(new Intent(app, MainActivity.class));
        // A one-slot array lets the lambda store the callback's value, since captured locals must
        // be effectively final.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        // No page opens the chooser here, so the test calls the chrome client as the web engine
        // would for an image file input.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        // The chooser is expected to start with request code 1; the result is then delivered with
        // that same code, so the shell can hand it to the pending callback.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", chosen[0][0].toString());
    }

    @Test
    public void wideViewerLoadsWebLinkAndRefusesFtp() {
        FullWideWebViewActivity wide = Robolectric.buildActivity(FullWideWebViewActivity.class,
                new Intent(app, FullWideWebViewActivity.class).putExtra("link_url", stub.getBase() + "/m/notice.jsp")).setup().get();
        assertEquals(stub.getBase() + "/m/notice.jsp", shadowOf(wide.webView).getLastLoadedUrl());
        FullWideWebViewActivity ftp = Robolectric.buildActivity(FullWideWebViewActivity.class,
                new Intent(app, FullWideWebViewActivity.class).putExtra("link_url", "ftp://files.example/a.jpg")).setup().get();
        assertTrue(ftp.isFinishing());
        assertNull(shadowOf(ftp.webView).getLastLoadedUrl());
    }

    @Test
    public void pushMessageNotifiesThenPopupViewOpensShell() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message carries only msg_dv=1; the title, popup text and url checked below are not
        // part of it.
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com").setData(Collections.singletonMap("msg_dv", "1")).build());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("TalvoZo golf", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's PendingIntent keeps the intent it would start; the test starts the
        // popup with it as a tap would.
        Intent popupIntent = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, popupIntent).setup().get();
        assertEquals("Final round starts at 10:00 on channel 1", ((TextView) popup.findViewById(R.id.lbTitle)).getText().toString());
        await(() -> ((ImageView) popup.findViewById(R.id.image)).getDrawable() != null);
        popup.findViewById(R.id.btnView).performClick();
        Intent shell = shadowOf(popup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shell.getComponent().getClassName());
        assertEquals(stub.getBase() + "/m/notice.jsp?msg_no=101", shell.getStringExtra("url"));
        assertTrue(popup.isFinishing());
        MainActivity activity = startShell(new Intent(app, MainActivity.class));
        activity.onNewIntent(shell);
        assertEquals(stub.getBase() + "/m/notice.jsp?msg_no=101", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void newTokenIsRegisteredAtStub() throws Exception {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-42");
        // The stub appends each registration it receives to fcm_tokens.log in its log directory;
        // the test reads the whole file.
        String registered = new String(Files.readAllBytes(new File(stub.getLogs(), "fcm_tokens.log").toPath()));
        // Only the start of mbr_no is checked, so any member number, empty or not, passes.
        assertTrue(registered.contains("token=token-42&os_type=F&mbr_no="));
    }

    @Test
    public void jobServiceNotifiesOnlyWhenPushIsOn() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // PUSH_YN "N" is expected to suppress the notification; after switching it to "Y" the same
        // job posts one, so the count goes from 0 to 1.
        AppUtil.putString(app, "PUSH_YN", "N");
        Robolectric.buildService(NotificationJobService.class).create().get().onHandleWork(new Intent());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        AppUtil.putString(app, "PUSH_YN", "Y");
        Robolectric.buildService(NotificationJobService.class).create().get().onHandleWork(new Intent());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void noAnswerOrEmptyAnswerPostsNothing() {
        PushNotification notification = new PushNotification(app, null);
        // The request goes to port 1 on the loopback address, the no-answer case of the test's
        // name; right after, the listener is handed an empty answer directly.
        new HttpTask("http://127.0.0.1:1/m/app/pushMessage.jsp", notification.listener).execute();
        notification.listener.onResponse("");
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void closedAppAccessEndsTheShell() throws Exception {
        MainActivity activity = startShell(new Intent(app, MainActivity.class));
        new MobileIniCallback(new unnamed.MobileIniConfig(), activity).onResponse("{\"appAccess\":\"N\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The shell is expected to finish and store appAccess as false; the default of true in
        // getBoolean is what makes that check meaningful.
        assertTrue(activity.isFinishing());
        assertFalse(AppUtil.getBoolean(activity, "appAccess", true));
    }
}
