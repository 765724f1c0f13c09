/*
 * Runs one of two deferred actions, chosen by which constructor built the object. The first
 * constructor sets kind 0 and adds a fragment through BaseFragment; the second sets kind 2 and
 * runs one retry step. The four fields carry different values for each kind, and run casts them
 * back according to kind. The retry step queues a task, then checks connectivity and either
 * attempts now or schedules the attempt; a NetworkException requests a retry with the next count,
 * and the completion runnable runs last on every path.
 */
package app.golf.view;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i0_2;

import retrytask.RetryTask;

import com.veltavo.talvozo.ui.base.BaseFragment;

import retry.RetryCallback;
import retry.RetryHandler;

import queue.TaskQueue;
import queue.TaskScheduler;

import scheduling.NetworkException;
import scheduling.SchedulerHolder;

/**
 * The library roles that R8 merged into DeferredAction (a fragment manager's deferred add, a work-retry runnable),
 * moved here from DeferredAction.java with their kinds 0 and 2; they reach obfuscated library internals, so this
 * file stays out of the build with the other library copies.
 */
public final class DeferredActionLibraryRoles implements Runnable {

    /**
     * For kind 0 this holds the tag string; for kind 2 it holds the completion runnable.
     */
    public final Object payload;
    /**
     * For kind 0 this is the int passed to addFragmentToContainer; for kind 2 it is the attempt
     * number.
     */
    public final int resultCode;
    public final Object target;
    public final Object extra;
    public final int kind; // 0=addFragmentToContainer, 1=evaluateJavascript, 2=retry-runnable

    /**
     * addFragmentToContainer 動作使用的建構子。
     */
    public DeferredActionLibraryRoles(androidx.fragment.app.i0_2 i0Var, int i, Fragment fragment, String str) {
        kind = 0;
        this.target = i0Var;
        this.resultCode = i;
        this.extra = fragment;
        this.payload = str;
    }

    /**
     * retry-runnable 動作使用的建構子。
     */
    public DeferredActionLibraryRoles(RetryHandler retryHandler, RetryTask retryTask, int i, Runnable runnable) {
        kind = 2;
        this.target = retryHandler;
        this.extra = retryTask;
        this.resultCode = i;
        this.payload = runnable;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0 -> {
                BaseFragment.addFragmentToContainer(
                        (androidx.fragment.app.i0_2) this.target, this.resultCode, (Fragment) this.extra, (String) this.payload);
            }
            // Only the two constructors set kind, so this branch handles kind 2.
            default -> {
                RetryTask retryTask = (RetryTask) this.extra;
                int i = this.resultCode;
                Runnable runnable = (Runnable) this.payload;
                RetryHandler retryHandler = (RetryHandler) this.target;
                SchedulerHolder schedulerHolder = retryHandler.schedulerHolder;
                try {
                    TaskQueue interactionQueue = retryHandler.taskQueue;
                    // The task is queued, with the fixed argument 25, before the connectivity
                    // check, so it runs whether the attempt happens now or later.
                    TaskQueueAction interactionTask = new TaskQueueAction(interactionQueue, 25);
                    TaskScheduler ioScheduler = (TaskScheduler) schedulerHolder;
                    ioScheduler.runTask(interactionTask);
                    // getActiveNetworkInfo returns null when no network is active, and that case
                    // counts as offline.
                    ConnectivityManager cm = (ConnectivityManager) retryHandler.context.getSystemService("connectivity");
                    android.net.NetworkInfo activeInfo = cm.getActiveNetworkInfo();
                    if (activeInfo != null && activeInfo.isConnected()) {
                        retryHandler.attempt(retryTask, i);
                    } else {
                        // When offline, the same task and attempt number are wrapped in an action
                        // and scheduled instead of attempted now.
                        androidx.media3.common.d_2 action = new androidx.media3.common.d_2(retryHandler, retryTask, i, 2);
                        TaskScheduler ioScheduler2 = (TaskScheduler) schedulerHolder;
                        ioScheduler2.runTask(action);
                    }
                } catch (NetworkException e2) {
                    RetryCallback callback = retryHandler.retryCallback;
                    // A NetworkException from any step above reports the next attempt number, so
                    // attempt 2 is reported as 3, with false as the third argument.
                    callback.retry(retryTask, i + 1, false);
                } finally {
                    // Runs after success, after a NetworkException, and after any other exception,
                    // so the caller's completion step always happens.
                    runnable.run();
                }
            }
        }
    }
}
