package unnamed;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.veltavo.talvozo.MainActivity;

/**
 * The web shell's WebChromeClient: the page's file chooser (answered in MainActivity.onActivityResult, request 1)
 * and its camera and microphone requests (the app's permissions asked with request 100).
 */
public class ChromeClient extends WebChromeClient {
    public final MainActivity activity;
    public final WebBridge bridge;
    public final int mode;
    public PermissionRequest pendingRequest;

    public ChromeClient(MainActivity activity, WebBridge bridge, int mode) {
        this.activity = activity;
        this.bridge = bridge;
        this.mode = mode;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (activity.mFilePathCallback != null) {
            activity.mFilePathCallback.onReceiveValue(null);
        }
        activity.mFilePathCallback = filePathCallback;
        activity.mPhotoPath = null;
        activity.startActivityForResult(Intent.createChooser(fileChooserParams.createIntent(), null), 1);
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        pendingRequest = request;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 100);
    }

    /** The app's permissions were granted: the page gets what it asked for. */
    public void onPermissionGranted() {
        if (pendingRequest != null) {
            pendingRequest.grant(pendingRequest.getResources());
            pendingRequest = null;
        }
    }
}
