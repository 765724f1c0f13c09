/*
 * Runs one of several unrelated deferred jobs picked by kind, using three untyped Object slots
 * whose casts depend on kind, so a slot holding the wrong type fails with ClassCastException only
 * when run executes. The jobs hand a task's result to a Handler, start a view animation, report a
 * future's Boolean to a status callback, start a worker after a future completes, toggle
 * constraint proxy components from a broadcast, record a work spec in a tracker, or register an id
 * with a tracker.
 */
package work;

import component.ActivityComponentBuilderImpl;
import common.ActivityRetainedComponentBuilderImpl;

import compat.AnimationCallback;
import compat.ViewHelper;

import tracking.WorkSpecTracker;

import model.WorkSpec;

import utils.ComponentEnabler;

import futures.ListenableWorkFuture;

import processor.WorkCompletionHandler;
import processor.WorkStatusCallback;
import processor.WorkerWrapper;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver.PendingResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.google.common.util.concurrent.t_2;

import java.util.concurrent.ExecutionException;

public final class WorkRunnable implements Runnable {
    public final int kind;
    public Object primary, secondary, tertiary;

    /**
     * Argument order is tertiary, primary, kind, secondary, not slot order; swapping two Objects
     * compiles but breaks the casts in run.
     */
    public WorkRunnable(Object tertiary,Object primary,int kind,Object secondary){
        this.kind=kind;
        this.tertiary=tertiary;this.primary=primary;this.secondary=secondary;

    }

    @Override
    public void run() {
        switch (kind){
            // The task runs on this thread; a thrown exception is swallowed and the Handler still
            // posts the callback, with a null result.
            case 0 :  Object r=null;
                try { r=((CallableTask) primary).call(); } catch (Exception ignored) {}
                ((Handler) tertiary).post(new t_2((WorkCallback) secondary,r,5));

                    break;
            case 1 :
                // applyViewAnimation runs before start so the animator begins on the prepared
                // view.
                ViewHelper.applyViewAnimation((View) primary, (ActivityRetainedComponentBuilderImpl) secondary);
                ((ValueAnimator)tertiary).start();

                break;
            case 2 :
                // Starts true so an interrupted or failed get reports true; otherwise the callback
                // gets the future's own Boolean.
                boolean hasError = true;
                try {
                    hasError = (Boolean)((ListenableWorkFuture) tertiary).get();
                } catch (InterruptedException | ExecutionException ignored) {

                }
                // Notify the callback with the result of the task
                ((WorkStatusCallback) primary).onStatus((String)secondary, hasError);

                break;
            case 3 :
                ListenableWorkFuture listenableWorkFuture=(ListenableWorkFuture)primary;
                ListenableWorkFuture futureResult=(ListenableWorkFuture)secondary;
                WorkerWrapper workerWrapper=(WorkerWrapper)tertiary;
                // startWork is called only after the first future completes without throwing; any
                // Throwable from the wait or from startWork goes to futureResult instead of
                // escaping run, and a successful result is stored on workerWrapper.result as well.
                try {
                    // Wait for the completion of the ListenableWorkFuture
                    listenableWorkFuture.get();
                    androidx.work.n_2 logger = androidx.work.n_2.c();
                    int tag = WorkerWrapper.TAG;
                    String str2 = workerWrapper.configuration.name;
                    logger.a();
                    futureResult.set(workerWrapper.result = workerWrapper.worker.startWork());
                } catch (Throwable e) {
                    // Handle exceptions related to the future
                    futureResult.setException(e);
                }
                break;
            case 4 :
                // Retrieve PendingResult from the receiver
                PendingResult pendingResult = (PendingResult) tertiary;
                Context context=(Context) secondary;
                Intent intent = (Intent) primary;
                // Each extra defaults to false, so a missing key disables its proxy component.
                try {
                    // Get boolean flags from intent extras
                    boolean batteryNotLowProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryChargingProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean equalsLowProxy = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean equalsNetworkStateProxy = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    androidx.work.n_2 logger = androidx.work.n_2.c();
                    int tag = ConstraintProxyUpdateReceiver.a;
                    logger.a();
                    ComponentEnabler.setEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, batteryNotLowProxyEnabled);
                    ComponentEnabler.setEnabled(context, ConstraintProxy$BatteryChargingProxy.class, batteryChargingProxyEnabled);
                    ComponentEnabler.setEnabled(context, ConstraintProxy$StorageNotLowProxy.class,equalsLowProxy);
                    ComponentEnabler.setEnabled(context, ConstraintProxy$NetworkStateProxy.class, equalsNetworkStateProxy);
                } finally {
                    // finish runs in finally so the broadcast's PendingResult is completed even
                    // when reading extras or enabling a component throws.
                    pendingResult.finish();
                }
                break;
            case 5 :
                WorkSpec workSpec = ((WorkDatabase) primary).n().h((String) secondary);
                // Only a found spec passing isValid is recorded; otherwise the tracker is left
                // unchanged and nothing is notified.
                if (workSpec != null && workSpec.isValid()) {
                    // The map, the list and the notifier call all change under the tracker's lock,
                    // so the notifier receives the list while other holders of that lock are kept
                    // out.
                    synchronized (((WorkSpecTracker) tertiary).lock) {
                        ((WorkSpecTracker) tertiary).workSpecMap.put((String) secondary, workSpec);
                        ((WorkSpecTracker) tertiary).workSpecList.add(workSpec);
                        WorkSpecTracker workSpecTracker = (WorkSpecTracker) tertiary;
                        workSpecTracker.notifier.notifyChanged(workSpecTracker.workSpecList);
                    }
                }
                break;
            // Kinds 6 and above all register the id in secondary with the tertiary object.
            default:
                ((WorkCompletionHandler) primary).tracker.register((String) secondary, (ActivityComponentBuilderImpl) tertiary);
        }
    }

    /**
     * Leaves all three slots null; the public fields must be filled before run, since every case
     * dereferences at least one slot.
     */
    public WorkRunnable(int kind){
        this.kind=kind;
    }
    /**
     * Fixes kind 4 and places intent, context and pending result in the slots case 4 reads them
     * from.
     */
    public WorkRunnable(Context context, Intent intent, PendingResult pendingResult) {
        this.kind=4;
        this.primary = intent;
        this.secondary=context;
        this.tertiary = pendingResult;
    }
    public WorkRunnable(View view, AnimationCallback animationCallback,ActivityRetainedComponentBuilderImpl plus,ValueAnimator minus) {
        this.kind=1;
        this.primary = view;
        this.secondary=plus;
        this.tertiary = minus;
    }

}
