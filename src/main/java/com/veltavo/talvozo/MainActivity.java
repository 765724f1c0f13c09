/*
 * Runs the app as a single WebView shell. It loads the index URL and connects a JavaScript bridge,
 * a web client and a chrome client, all of which share one WebBridge. It also manages an animated
 * exit screen with push-preference switches, a sub-window fragment that sits over the main page,
 * file-chooser results and permission results. onCreate must decode the static UrlConfig constants
 * before anything reads them, because both the first loadUrl and the isAppUrl host checks depend
 * on them. Push-program settings live in the static mapPushPrg: onCreate fills it from a
 * preference string and onDestroy writes it back.
 */
package com.veltavo.talvozo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteClosable;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.CookieDefaults;

import com.bumptech.glide.Glide;
import com.talvozo.mobile.web.NestedWebView;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import unnamed.AppUtil;
import unnamed.ChromeClient;
import unnamed.FinishDialogCallback;
import unnamed.MobileIniConfig;
import unnamed.UrlConfig;
import unnamed.SubWindowHost;
import unnamed.WebClient;
import unnamed.SubWindowFragment;
import unnamed.MobileIniCallback;
import unnamed.JsResultCallback;
import unnamed.InsetsListener;
import unnamed.WebBridge;
import unnamed.DelayedStart;
import unnamed.DeepLinkRunnable;
import unnamed.FragmentBase;
import unnamed.EndPopupListener;
import unnamed.DbHelper;
import unnamed.ResponseCallback;
import unnamed.BitmapTarget;
import unnamed.JsBridge;
import unnamed.PushReceiver;
import unnamed.HttpTask;
import unnamed.DelayedPopup;
import unnamed.ExceptionMessages;

/**
 * Implements the three listener interfaces itself. The exit screen's two buttons, its push
 * switches and both show/hide animations all report back to this one object.
 */
@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, Animation.AnimationListener {

    /**
     * onCreate stores false under DEV_MODE and then reads that same key back into this field.
     */
    public static boolean devMode = false;
    /**
     * onDestroy unregisters this receiver only when bRegistReceiver is true, so that flag must be
     * set wherever the receiver is registered.
     */
    public final PushReceiver pushBR = new PushReceiver(this);

    /**
     * Null while no sub window exists. showSubWindow creates it and closeSubWindow sets it back to
     * null.
     */
    public SubWindowFragment mSubWinFragment;

    /**
     * Created in onCreate on the main thread. Every delayed startup task is posted through it, so
     * those tasks run on the UI thread after onCreate returns.
     */
    public Handler mHandler;
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Holds the process-wide DbHelper.instance, which onDestroy clears.
     */
    public DbHelper cookieDb;
    public WebView webView;
    public ProgressBar mProgress;
    public ImageView mLoadingImg;
    public AnimationDrawable mLoadingAnim;
    /**
     * Set true in onCreate. onBackPressed ignores the back key until something sets this to false.
     */
    public boolean isFirst;
    public boolean bRegistReceiver;
    /**
     * Pending file-chooser answer. onActivityResult answers it once, with either URIs or null, and
     * then clears it so it is never answered twice.
     */
    public ValueCallback mFilePathCallback;
    /**
     * Fallback result used when the chooser's result intent carries no data string.
     */
    public String mPhotoPath;

    /**
     * Only one of these two clients is created, chosen by the SDK test in onCreate.
     * onRequestPermissionsResult repeats the same test to reach the one that exists.
     */
    public ChromeClient mClientLollipop;
    public ChromeClient mClientKitkat;
    public FragmentBase fragmentBase;

    public ScrollView mFinishLayout;
    public ImageView finishImageAd;
    public Animation anim_show;
    public Animation anim_hide;

    public int mScreenMode = 1;


    public final String[] jspPages = {
            "resMain.jsp", "bookingTimeList.jsp", "bookingTeam.jsp", "bookingPayment.jsp", "Booking_CP_Accept.jsp",
            "BookingPlaceChangeProc_CP.jsp", "bookingPlaceChangeProc.jsp", "BookingTimeChangeProc_CP.jsp", "bookingTimeChangeProc.jsp",
            "bookingProc.jsp", "bookingComplete.jsp", "myPageList.jsp", "mySetMain.jsp"};

    /**
     * Read from the "appAccess" preference in onCreate, defaulting to true when nothing is stored.
     */
    public boolean appAccessEnabled = true;
    /**
     * Loaded from the "MBR_ID" preference in onCreate, defaulting to the empty string.
     */
    public static String mbrId = "";

    /**
     * Container for the sub-window fragment. showSubWindow makes it visible after adding or
     * reusing the fragment.
     */
    public FrameLayout subWin;


    /**
     * The same WebBridge instance goes to the NestedWebView, JsBridge, WebClient and both
     * ChromeClient variants, so they all act on shared state.
     */
    public final WebBridge mInterface = new WebBridge(this);
    public final FinishDialogCallback finishDialogCallback = new FinishDialogCallback(this);
    public SubWindowHost subWindowHost = null;

    /**
     * Uses GONE rather than INVISIBLE, so a hidden bar also gives up its layout space. The
     * mProgress field must already be bound by onCreate.
     */
    public static void setProgressVisible(MainActivity activity, boolean visible) {
        if (visible) {
            activity.mProgress.setVisibility(View.VISIBLE);
        } else {
            activity.mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Glide loads the image as a bitmap and hands it to a BitmapTarget tied to this activity,
     * which receives the decoded image.
     */
    public final void setFinishAdImage(String url) {
        logDebug("setFinishImageAd.imageUrl1=" + url);

        // https images are loaded through the image proxy
        if (url.contains("https")) {
            url = UrlConfig.URL_IMAGE_PROXY + "?u=" + url;
        }

        Glide.with(this).asBitmap().load(url).into(new BitmapTarget(this));
    }


    /**
     * Returns capture group 1 of the first match found anywhere in dataStr. It returns null when
     * nothing matches or the regex fails to compile. For example, regex "v=(\d+)" on "a v=12 b"
     * yields "12".
     */
    public static String matchFirstGroup(String regex, String dataStr) {
        try {
            Pattern pattern = Pattern.compile(regex);
            if (pattern == null) {
                return null;
            }
            Matcher matcher = pattern.matcher(dataStr);
            if (matcher == null) {
                return null;
            }
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (PatternSyntaxException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Requests the store page for this package and passes the installed version, plus mode 1, to
     * ResponseCallback, which handles the reply.
     */
    public final void checkPlayStoreVersion(Context context) {
        String packageName = context.getPackageName();
        String appVersion = AppUtil.getAppVersion(context);
        ResponseCallback callback = new ResponseCallback(this, appVersion, 1);
        new HttpTask(ExceptionMessages.concat("https://play.google.com/store/apps/details?id=", packageName), callback).start();
        logDebug("getPackageName2=" + getPackageName());
    }

    /**
     * Reads getIntent(), not an argument. When called from onNewIntent it therefore inspects the
     * activity's current intent, which that method does not replace.
     */
    public final void checkNfcReturn() {
        Log.d("Nfc", "############NFC RETURN START#############");
        Intent intent = getIntent();
        if(intent.getAction() != null) {
            Log.d("Nfc", "intent.getAction() = " +  intent.getAction());
        }

        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            // Decodes the whole data string before parsing, so percent-escapes and '+' signs
            // anywhere in the URI, including the query, are already decoded when the parameters
            // are read.
            Uri uri = Uri.parse(URLDecoder.decode(intent.getData().toString()));
            Log.d("Nfc", "uri.getQuery() = " +  uri.getQuery());
            Log.d("Nfc", "uri = " +  uri);
            Log.d("Nfc", "resultCode = " +  uri.getQueryParameter("resultCode"));
            Log.d("Nfc", "uri.getScheme() = " +  uri.getScheme());

            // Only this return scheme is handled. The "payment" host logs payment_return_url, and
            // the "cancel" host takes no action.
            if(uri.getScheme().equals("sbsgolfpayreturn")) {
                if(uri.getHost().equals("payment")) {
                    Log.d("Nfc", "결제성공\npayment_return_url = " +  uri.getQueryParameter("payment_return_url"));
                } else if (uri.getHost().equals("cancel")) {
                }
            }
        }
    }

    /**
     * Concatenating with "" turns a null argument into the text "null", so Log.d always receives a
     * non-null message.
     */
    public final void logDebug(String str) {
        Log.d(TAG, "" + str);
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    /**
     * Sets the "background" flag that onResume clears, and pauses cookie syncing until onResume
     * restarts it.
     */
    @Override
    public final void onPause() {
        super.onPause();

        AppUtil.putBoolean(getApplicationContext(), "background", true);

        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * OK on the exit screen closes the activity. Cancel runs the hide animation, which ends with
     * the exit screen set to GONE.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_btn_ok:
                finish();
                break;
            case R.id.finish_btn_cancel:
                hideFinishView();
                break;
        }
    }



    @Override
    public final void onResume() {
        super.onResume();

        logDebug("onResume()");

        AppUtil.putBoolean(getApplicationContext(), "background", false);


        // Needs the CookieSyncManager instance that onCreate creates. getInstance throws if
        // createInstance has not run yet.
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Each switch writes its own preference key. onCreate reads these same keys, defaulting to
     * true, to restore the switch states.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.push_btn_notice:
                AppUtil.putBoolean(getApplicationContext(), "set_push_notice", isChecked);
                break;
            case R.id.push_btn_shop:
                AppUtil.putBoolean(getApplicationContext(), "set_push_shop", isChecked);
                break;
            case R.id.push_btn_broadcast:
                AppUtil.putBoolean(getApplicationContext(), "set_push_broadcast", isChecked);
                break;
        }
    }

    /**
     * Returns without effect while bAnimating is true, so a hide requested during the show
     * animation is dropped. clearAnimation first, so the hide animation always starts fresh.
     */
    public final synchronized void hideFinishView() {
        if (bAnimating) {
            return;
        }
        mFinishLayout.clearAnimation();
        mFinishLayout.startAnimation(anim_hide);
    }

    public final void loadUrl(String url) {
        logDebug("loadUrl=" + url);

        webView.loadUrl(url);


    }

    /**
     * Removes the fragment with the same slide animations used to add it, then nulls the field so
     * the next showSubWindow builds a new one. Only the exact empty string skips the follow-up
     * load. Any exception, such as committing after state is saved, is only printed.
     */
    public final void closeSubWindow(String url) {
        try {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, 0, 0);
            beginTransaction.remove(mSubWinFragment);
            beginTransaction.commit();
            mSubWinFragment = null;

            if (!"".equals(url)) {
                loadUrl(url);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On the first call it creates the fragment, sets its url before the transaction so the
     * fragment can read it when created, and adds it to subWin. Later calls reuse the existing
     * fragment's webView, which must already exist by then.
     */
    public final void showSubWindow(String url) {

        logDebug("showSubWin.mSubWinFragment=" + mSubWinFragment);

        if (mSubWinFragment == null) {
            mSubWinFragment = new SubWindowFragment();
            mSubWinFragment.url = url;

            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, 0, 0);
            beginTransaction.add(R.id.subWin, mSubWinFragment, null);
            // add to the back stack without a name
            beginTransaction.addToBackStack(null);
            beginTransaction.commit();
        } else {
            mSubWinFragment.webView.loadUrl(url);
        }
        subWin.setVisibility(View.VISIBLE);
    }

    /**
     * Request 10001 with result 10001 reloads the self-auth page. For example, a decoded mbr_no of
     * "123" gives URL_SELF_AUTH + "?mbr_no=123&service=onair&move_url=" + URL_INDEX. Request 1 is
     * the file chooser. Any other request cancels a pending chooser answer.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        logDebug("onActivityResult.data=[" + data + "]");

        switch (requestCode) {
            case 10001:
                if (resultCode == 10001) {
                    logDebug("onActivityResult.mbr_no=[" + WebClient.paramMap.get("mbr_no") + "]");

                    String mbr_no = AppUtil.decode((String) WebClient.paramMap.get("mbr_no"));

                    loadUrl(UrlConfig.URL_SELF_AUTH + "?mbr_no=" + mbr_no + "&service=onair&move_url=" + UrlConfig.URL_INDEX);
                }
                break;
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    if (mFilePathCallback == null) {
                        // No chooser is waiting, so the result goes to the superclass and nothing
                        // else is done.
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                    Uri[] results = new Uri[1];

                    // Prefers the URI returned by the picker and otherwise falls back to
                    // mPhotoPath. When both are missing, results[0] stays null.
                    if (data != null && !TextUtils.isEmpty(data.getDataString())) {
                        results[0] = Uri.parse(data.getDataString());
                    } else {
                        if (mPhotoPath != null) {
                            results[0] = Uri.parse(mPhotoPath);
                        }
                    }

                    Log.d(this.getClass().getName(), "onActivityResult.openFileChooser.1.data=[" + data + "]");
                    Log.d(this.getClass().getName(), "onActivityResult.openFileChooser.1.results=[" + Arrays.toString(results) + "]");
                    Log.d(this.getClass().getName(), "onActivityResult.openFileChooser.1.results.length=[" + results.length + "]");
                    Log.d(this.getClass().getName(), "onActivityResult.openFileChooser.1.results.getPath=[" + (results[0] != null ? results[0].getPath() : null) + "]");
                    Log.d(this.getClass().getName(), "onActivityResult.openFileChooser.1.results.getLastPathSegment=[" + (results[0] != null ? results[0].getLastPathSegment() : null) + "]");
                    Log.d(this.getClass().getName(), "onActivityResult.openFileChooser.1.results[0]=[" + results[0] + "]");
                    Log.d(this.getClass().getName(), "onActivityResult.openFileChooser.1.results[0]=[" + results[0] + "]");

                    // A lone null entry is reported as a null array, so the page sees the
                    // selection as cancelled rather than receiving an empty URI.
                    mFilePathCallback.onReceiveValue(results[0] != null ? results : null);

                    Log.d(this.getClass().getName(), "onActivityResult.openFileChooser.1.mFilePathCallback.toString()=[" + mFilePathCallback.toString() + "]");
                    mFilePathCallback = null;

                } else {
                    // A cancelled or failed pick still answers the pending callback with null, so
                    // the page's file request ends instead of staying open.
                    if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                    super.onActivityResult(requestCode, resultCode, data);
                    logDebug("onActivityResult.openFileChooser error");
                }
                break;
            }
            default:
                if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
                super.onActivityResult(requestCode, resultCode, data);
                logDebug("onActivityResult.openFileChooser error");
        }
    }


    /**
     * The "extra_msg" value is only logged. The "url" extra is loaded only when it is non-empty
     * and passes isAppUrl.
     */
    public final void checkMessage(Intent intent) {
        logDebug("checkMessage.start");

        String messageNo = intent.getStringExtra("extra_msg");
        logDebug("checkMessage.messageNumber=" + messageNo);

        String url = intent.getStringExtra("url");
        logDebug("checkMessage.url=" + url);

        if (url != null && !"".equals(url) && isAppUrl(url)) {
            loadUrl(url);
        }
    }

    private static boolean isAppUrl(String url) {
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        String host = target.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(UrlConfig.URL_INDEX).getHost())
                || host.equalsIgnoreCase(Uri.parse(UrlConfig.URL_M).getHost());
    }

    /**
     * Handles the return check and the message URL, but does not call setIntent. Later getIntent()
     * calls keep returning the earlier intent.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        checkNfcReturn();
        checkMessage(intent);
    }

    /**
     * Maps push-program keys to values. onCreate fills it from the "push_msg_prg" preference, and
     * onDestroy writes back only the entries whose value is "Y". Being static, it outlives any
     * single activity instance.
     */
    public static final HashMap mapPushPrg = new HashMap();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Intent intent;
        String scheme, data, type;
        Uri uri;
        NotificationChannel mChannel = null;
        NotificationManager mNotificationManager = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_shell);


        // On the newest API levels the window draws behind the system bars, and the content view
        // applies insets itself through InsetsListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtil.setDecorFitsSystemWindows(getWindow(), false);

            View contentLayout = findViewById(android.R.id.content);
            InsetsListener insetsListener = new InsetsListener(0);
            ViewCompat.setOnApplyWindowInsetsListener(contentLayout, insetsListener);
        }


        AppUtil.putBoolean(this,"DEV_MODE", false);
        devMode = AppUtil.getBoolean(this,"DEV_MODE", false);

        mbrId = AppUtil.getString(this, "MBR_ID",  "");

        logDebug("DEV_MODE=" + devMode + ", MBR_ID="+ mbrId + ", getRequestedOrientation=" +getRequestedOrientation());


            // URL constants that are not plain http(s) URLs are stored encoded
            if (!UrlConfig.URL_M.startsWith("http")) {
                // Once a field holds a value starting with "http" it is left alone. A later
                // onCreate in the same process therefore skips it, provided the decoded value
                // starts with "http".
                UrlConfig.URL_M = AppUtil.decode(UrlConfig.URL_M);
            }
            logDebug("onCreate.setURLConst.URL_M=[" + UrlConfig.URL_M+ "]");
            if (!UrlConfig.URL_INDEX.startsWith("http")) {
                UrlConfig.URL_INDEX = AppUtil.decode(UrlConfig.URL_INDEX);
            }
            logDebug("onCreate.setURLConst.URL_INDEX=[" + UrlConfig.URL_INDEX+ "]");
            if (!UrlConfig.URL_PUSHSETTING.startsWith("http")) {
                UrlConfig.URL_PUSHSETTING = AppUtil.decode(UrlConfig.URL_PUSHSETTING);
            }
            logDebug("onCreate.setURLConst.URL_PUSHSETTING=[" + UrlConfig.URL_PUSHSETTING+ "]");

            if (!UrlConfig.URL_D.startsWith("http")) {
                UrlConfig.URL_D = AppUtil.decode(UrlConfig.URL_D);
            }

            if (!UrlConfig.URL_IMAGE_PROXY.startsWith("http")) {
                UrlConfig.URL_IMAGE_PROXY = AppUtil.decode(UrlConfig.URL_IMAGE_PROXY);
            }

            if (!UrlConfig.URL_F.startsWith("http")) {
                UrlConfig.URL_F = AppUtil.decode(UrlConfig.URL_F);
            }

            if (!UrlConfig.URL_G.startsWith("http")) {
                UrlConfig.URL_G = AppUtil.decode(UrlConfig.URL_G);
            }

            if (!UrlConfig.URL_H.startsWith("http")) {
                UrlConfig.URL_H = AppUtil.decode(UrlConfig.URL_H);
            }

            if (!UrlConfig.URL_I.startsWith("http")) {
                UrlConfig.URL_I = AppUtil.decode(UrlConfig.URL_I);
            }

            if (!UrlConfig.URL_J.startsWith("http")) {
                UrlConfig.URL_J = AppUtil.decode(UrlConfig.URL_J);
            }

            if (!UrlConfig.URL_SELF_AUTH.startsWith("http")) {
                UrlConfig.URL_SELF_AUTH = AppUtil.decode(UrlConfig.URL_SELF_AUTH);
            }

            if (!UrlConfig.URL_MM.startsWith("http")) {
                UrlConfig.URL_MM = AppUtil.decode(UrlConfig.URL_MM);
            }

            if (!UrlConfig.URL_O.startsWith("http")) {
                UrlConfig.URL_O = AppUtil.decode(UrlConfig.URL_O);
            }

            if (!UrlConfig.URL_P.startsWith("http")) {
                UrlConfig.URL_P = AppUtil.decode(UrlConfig.URL_P);
            }

            if (!UrlConfig.URL_L.startsWith("http")) {
                UrlConfig.URL_L = AppUtil.decode(UrlConfig.URL_L);
            }

            if (!UrlConfig.URL_N.startsWith("http")) {
                UrlConfig.URL_N = AppUtil.decode(UrlConfig.URL_N);
            }






        // Locks the screen to portrait. onConfigurationChanged below only logs changes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mHandler = new Handler();

        // Reuses the shared helper if one exists. onDestroy clears it, so a recreated activity
        // builds a new one.
        if (DbHelper.instance == null) {
            DbHelper.instance = new DbHelper(this);
        }
        cookieDb = DbHelper.instance;


        isFirst = true;
        // DelayedStart runs after 1700 ms. isFirst is set just before it, so the back key is
        // ignored during that startup window.
        mHandler.postDelayed(new DelayedStart(this, 2), 1700);


        webView = (WebView) findViewById(R.id.home_webview);
        mProgress = (ProgressBar) findViewById(R.id.home_progress);
        mLoadingImg = (ImageView) findViewById(R.id.home_img_loading);

        if (webView instanceof NestedWebView) {
            NestedWebView nWebView = (NestedWebView) webView;
            // Only a NestedWebView receives the bridge directly. A plain WebView skips this step.
            nWebView.setInterWebView(mInterface);
        }
        JsBridge jsBridge = new JsBridge(this, mInterface);


        // Clearing the cache and using LOAD_NO_CACHE together make every start fetch pages from
        // the network.
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebClient(this, mInterface));
        final WebSettings mSettings = webView.getSettings();
        mSettings.setJavaScriptEnabled(true);






        // API 33 and above use ChromeClient mode 0, and older versions use mode 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mClientLollipop = new ChromeClient(this, mInterface, 0);
            webView.setWebChromeClient(mClientLollipop);
        } else {
            mClientKitkat = new ChromeClient(this, mInterface, 1);
            webView.setWebChromeClient(mClientKitkat);
        }

        // Exposes JsBridge to page scripts under the global name "Bridge". This relies on
        // JavaScript being enabled just above.
        webView.addJavascriptInterface(jsBridge, "Bridge");
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setGeolocationEnabled(true);
        mSettings.setDatabaseEnabled(true);
        mSettings.setDomStorageEnabled(true);
        // With multiple windows allowed and script-opened windows permitted, window.open calls are
        // passed to the chrome client instead of loading in place.
        mSettings.setSupportMultipleWindows(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Fixing text zoom at 100 keeps page text sizes independent of the system font scale.
        mSettings.setTextZoom(100);
        mSettings.setMediaPlaybackRequiresUserGesture(false);

        String userAgent = mSettings.getUserAgentString();
        // Appends in-app marker tokens and the app version to the default user agent, so the
        // server can tell requests from this app apart.
        mSettings.setUserAgentString(userAgent + ";sbs_inapp;sbs_golf;appversion=" + AppUtil.getAppVersion(this));

        logDebug("userAgent=" + mSettings.getUserAgentString());
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Must run before onResume, which calls CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);

        mFinishLayout = (ScrollView) findViewById(R.id.main_finish);
        finishImageAd = (ImageView) findViewById(R.id.finish_img_ad);
        Button btnFinishCancel = (Button) findViewById(R.id.finish_btn_cancel);
        Button btnFinishOk = (Button) findViewById(R.id.finish_btn_ok);

        anim_show = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_show_short);
        anim_hide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_hide_short);

        btnFinishCancel.setOnClickListener(this);
        btnFinishOk.setOnClickListener(this);
        // Both animations report to this activity. onAnimationStart and onAnimationEnd tell them
        // apart by object identity.
        anim_show.setAnimationListener(this);
        anim_hide.setAnimationListener(this);
        // the exit screen's push switches
        int[] pushIds = {R.id.push_btn_notice, R.id.push_btn_shop, R.id.push_btn_broadcast};
        String[] pushKeys = {"set_push_notice", "set_push_shop", "set_push_broadcast"};
        for (int i = 0; i < pushIds.length; i++) {
            CompoundButton pushButton = (CompoundButton) findViewById(pushIds[i]);
            // A switch with no stored preference starts checked, because the default is true.
            pushButton.setChecked(AppUtil.getBoolean(this, pushKeys[i], true));
            pushButton.setOnCheckedChangeListener(this);
        }

        EndPopupListener endPopupListener = new EndPopupListener(this);
        String endpopupDomain = CookieDefaults.server(getString(R.string.url_endpopup));

        // Fetches the end-popup data from the server address built from a string resource. The
        // reply goes to EndPopupListener through ResponseCallback mode 0.
        HttpTask webTaskEndPop = new HttpTask(endpopupDomain, new ResponseCallback(this, endPopupListener, 0));
        webTaskEndPop.start();

        appAccessEnabled = AppUtil.getBoolean(this, "appAccess", true);

        // Runs only after every URL constant above has been decoded.
        loadUrl(UrlConfig.URL_INDEX);


        // saved push program settings, stored as "key:value;key:value;"
        String pushPrg = AppUtil.getString(this, "push_msg_prg", "");
        logDebug("KEY_SETTING_PUSH_PRG=" + pushPrg);

        // Requires a ";" after the first character. For example, "A:Y;B:N;" gives {A=Y, B=N},
        // while "A:Y" with no semicolon is ignored. Pieces that do not split into exactly two
        // parts on ":" are skipped.
        if (pushPrg.indexOf(";") > 0) {
            String[] prgArr = pushPrg.split(";");
            for (String str : prgArr) {
                String[] tmp = str.split(":");
                if (tmp.length == 2) {
                    mapPushPrg.put(tmp[0], tmp[1]);
                }
            }
            logDebug("mapPushPrg=" + mapPushPrg);
        }


        intent = getIntent();
        scheme = intent.getScheme();
        data = intent.getDataString();
        type = intent.getType();
        uri = intent.getData();

        if (uri != null) {
            String url = uri.getQueryParameter("url");
            logDebug("onCreate.intent : " + intent.getAction());
            logDebug("onCreate.intent.getScheme : " + scheme + ", getType : " + type);
            logDebug("onCreate.intent.data : " + data);
            logDebug("onCreate.intent.url : " + url);

            // DeepLinkRunnable is posted after 1000 ms, both when no url parameter exists (url is
            // null) and when the url passes isAppUrl. Any other url is dropped.
            if (url == null || isAppUrl(url)) {
                mHandler.postDelayed(new DeepLinkRunnable(this, url, 0), 1000);
            }
        }

        // Posted at 2500 ms, so it runs after the 1700 ms DelayedStart and the 1000 ms deep link.
        mHandler.postDelayed(new DelayedPopup(this, 2), 2500);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel("sbs_golf_channel");
            logDebug("setPushChannel.notificationChannel=" + notificationChannel);
            // The channel is created only if it is missing. An existing channel keeps its stored
            // settings, so changing these values does not affect it.
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                mChannel = new NotificationChannel("sbs_golf_channel", "sbs_golf_channel", importance);
                mChannel.setDescription("sbs_golf_channel");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }



        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                logDebug("mNotificationManager.areNotificationsPaused=" + notificationManager.areNotificationsPaused());

                // On API 33 and above, notification permission is requested with code 112 unless
                // notifications are paused. The result only reaches the logging branch of
                // onRequestPermissionsResult.
                if(!notificationManager.areNotificationsPaused()){

                    String[] permisisons = { android.Manifest.permission.POST_NOTIFICATIONS };

                    try {
                        ActivityCompat.requestPermissions(this, permisisons, 112);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        MobileIniConfig config = new MobileIniConfig();
        String url = CookieDefaults.server("http://m.golfapp.example/m/app/MobileIni.jsp");

        // The empty MobileIniConfig is handed to the callback together with this activity, and the
        // HTTP response is processed there.
        MobileIniCallback callback = new MobileIniCallback(config, MainActivity.this);
        HttpTask webTask = new HttpTask(url, callback);
        webTask.start();

        // Bound at the end of onCreate. The delayed tasks posted above run after onCreate returns,
        // so they see this field set.
        subWin = (FrameLayout) findViewById(R.id.subWin);

    }

    /**
     * Serializes mapPushPrg back to "key:Y;" form, keeping only "Y" entries. For example, {A=Y,
     * B=N} is stored as "A:Y;". It then closes the shared database and clears DbHelper's static
     * references before calling super.
     */
    @Override
    public final void onDestroy() {
        HashMap map = mapPushPrg;
        String pushPrg = "";
        // only enabled programs are persisted
        for (String key : (Set<String>) map.keySet()) {
            logDebug(key + "=" + (String) map.get(key));
            if ("Y".equals(map.get(key))) {
                pushPrg = pushPrg + key + ":Y;";
            }
        }
        AppUtil.putString(this, "push_msg_prg", pushPrg);
        if (bRegistReceiver) {
            unregisterReceiver(pushBR);
        }
        SQLiteClosable database = DbHelper.database;
        if (database != null) {
            database.close();
            DbHelper.database = null;
        }
        DbHelper.instance = null;
        super.onDestroy();
    }

    /**
     * Tries the market: scheme first and falls back to the store web page when no app handles it.
     * The activity finishes either way.
     */
    public void onLaunchPlayStoreClick(View view) {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        finish();
    }

    /**
     * Code 100 notifies whichever ChromeClient exists once the first permission is granted,
     * whatever the second result is. Code 112 is the notification request from onCreate and is
     * only logged.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logDebug("onRequestPermissionsResult");
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    int first = grantResults[0];
                    if (first == PackageManager.PERMISSION_GRANTED && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        mClientLollipop.onPermissionGranted();
                    } else if (first == PackageManager.PERMISSION_GRANTED) {
                        mClientLollipop.onPermissionGranted();
                    }
                } else {
                    int first = grantResults[0];
                    if (first == PackageManager.PERMISSION_GRANTED && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        mClientKitkat.onPermissionGranted();
                    } else if (first == PackageManager.PERMISSION_GRANTED) {
                        mClientKitkat.onPermissionGranted();
                    }
                }
            }
        } else if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                logDebug("MY_PERMISSION_REQUEST_STORAGE.allow");
            } else {
                logDebug("MY_PERMISSION_REQUEST_STORAGE.deny");
            }
        }
    }


    /**
     * Hiding ends with the exit screen set to GONE. Clearing bAnimating here lets hideFinishView
     * run again.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {

        if (animation == anim_hide) {
            mFinishLayout.setVisibility(View.GONE);
        }

        bAnimating = false;

        mFinishLayout.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Setting bAnimating here blocks hideFinishView while either animation runs. The show
     * animation makes the layout visible at its start so the animation can be seen.
     */
    @Override
    public final void onAnimationStart(Animation animation) {

        bAnimating = true;
        if (animation == anim_show) {
            mFinishLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shared between the animation callbacks and hideFinishView, which is synchronized.
     */
    public boolean bAnimating;

    /**
     * Does not call super, so back never closes the activity directly. The page's answer to the
     * jQuery class check, as a JSON string, goes to JsResultCallback mode 0, which decides what
     * back does.
     */
    @Override
    public final void onBackPressed() {
        if (isFirst) return;

        webView.evaluateJavascript("$( '#wrap' ).hasClass( 'sbs_common_snb_opened' );", new JsResultCallback(this, 0));
    }


    /**
     * Only logs the change. The superclass call is still required.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        logDebug("onConfigurationChanged.newConfig="+newConfig);
        logDebug("onConfigurationChanged.orientation="+getResources().getConfiguration().orientation);


        super.onConfigurationChanged(newConfig);
    }

    public void mOnClick(View view) {
    }

    /**
     * The View parameter matches the signature that a layout onClick handler needs.
     */
    public void onFinishClick(View view) {
        finish();
    }
}
