package app.golf.view;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i0_2;

import retrytask.RetryTask;

import com.veltavo.talvozo.billing.GoogleBilling;
import com.veltavo.talvozo.ui.base.BaseFragment;
import com.veltavo.talvozo.webview.GolfWebView;

import callbacks.EvaluateResultCallback;

import retry.RetryCallback;
import retry.RetryHandler;

import queue.TaskQueue;
import queue.TaskScheduler;

import scheduling.NetworkException;
import scheduling.SchedulerHolder;

/**
 * 以 kind 區分 addFragmentToContainer / evaluateJavascript / retry-runnable 三種延後動作。
 */
public final class DeferredAction implements Runnable {

    public final Object payload;
    public final int resultCode;
    public final Object target;
    public final Object extra;
    public final int kind; // 0=addFragmentToContainer, 1=evaluateJavascript, 2=retry-runnable

    /**
     * addFragmentToContainer 動作使用的建構子。
     */
    public DeferredAction(androidx.fragment.app.i0_2 i0Var, int i, Fragment fragment, String str) {
        kind = 0;
        this.target = i0Var;
        this.resultCode = i;
        this.extra = fragment;
        this.payload = str;
    }

    /**
     * evaluateJavascript 動作使用的建構子。
     */
    public DeferredAction(int i, GolfWebView golfWebView, String str, String str2) {
        kind = 1;
        this.resultCode = i;
        this.payload = str;
        this.target = golfWebView;
        this.extra = str2;
    }

    /**
     * retry-runnable 動作使用的建構子。
     */
    public DeferredAction(RetryHandler retryHandler, RetryTask retryTask, int i, Runnable runnable) {
        kind = 2;
        this.target = retryHandler;
        this.extra = retryTask;
        this.resultCode = i;
        this.payload = runnable;
    }

    @Override
    public void run() {
        // Each constructor fixes kind, so the fields are cast back to the types that constructor
        // stored.
        switch (this.kind) {
            case 0 -> {
                BaseFragment.addFragmentToContainer(
                        (androidx.fragment.app.i0_2) this.target, this.resultCode, (Fragment) this.extra, (String) this.payload);
            }
            case 1 -> {
                String json = GoogleBilling.Companion.makeJsonResult(false, this.resultCode, (String) this.payload, "", "");
                WebView webView = (GolfWebView) this.target;
                // A null web view skips the call without error.
                if (webView != null) {
                    // 跳脫反斜線與單引號，避免內容跳出 JS 單引號字串
                    String escaped = json == null ? null : json.replace("\\", "\\\\").replace("'", "\\'");
                    // With extra "cb", the script becomes cb('...') with the escaped JSON as its
                    // single argument.
                    webView.evaluateJavascript(((String) this.extra) + "('" + escaped + "')", new EvaluateResultCallback(4));
                }
            }
            default -> {
                RetryTask retryTask = (RetryTask) this.extra;
                int i = this.resultCode;
                Runnable runnable = (Runnable) this.payload;
                RetryHandler retryHandler = (RetryHandler) this.target;
                SchedulerHolder schedulerHolder = retryHandler.schedulerHolder;
                try {
                    TaskQueue interactionQueue = retryHandler.taskQueue;
                    // The interaction task is handed to the scheduler before the connectivity
                    // check, so it is queued whether or not the network is up.
                    TaskQueueAction interactionTask = new TaskQueueAction(interactionQueue, 25);
                    TaskScheduler ioScheduler = (TaskScheduler) schedulerHolder;
                    ioScheduler.runTask(interactionTask);
                    ConnectivityManager cm = (ConnectivityManager) retryHandler.context.getSystemService("connectivity");
                    android.net.NetworkInfo activeInfo = cm.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active, so both null
                    // and not-connected take the scheduled path.
                    if (activeInfo != null && activeInfo.isConnected()) {
                        retryHandler.attempt(retryTask, i);
                    } else {
                        androidx.media3.common.d_2 action = new androidx.media3.common.d_2(retryHandler, retryTask, i, 2);
                        TaskScheduler ioScheduler2 = (TaskScheduler) schedulerHolder;
                        ioScheduler2.runTask(action);
                    }
                } catch (NetworkException e2) {
                    RetryCallback callback = retryHandler.retryCallback;
                    // A NetworkException retries the task with the attempt number one higher.
                    callback.retry(retryTask, i + 1, false);
                } finally {
                    // Runs on every path; exceptions not caught here still propagate after it.
                    runnable.run();
                }
            }
        }
    }
}
