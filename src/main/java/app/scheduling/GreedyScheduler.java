/*
 * Starts work specs on the work manager as soon as they are due and have no constraints. Specs due
 * later are deferred through the delayed-work tracker's handler, and constrained ones are handed
 * to a constraints tracker. Eligibility is checked on first use and cached, and on first use the
 * scheduler also registers itself as an execution listener with the work manager's processor. The
 * set of constraint-tracked specs is shared between schedule and onExecuted and guarded by lock.
 * Each change to that set is pushed to the constraints tracker as the full current set.
 */
package app.scheduling;

import handler.BuilderFactory;

import tasks.ActivityComponentBuilderImpl;

import core.AlarmResultCallback;
import core.ExecutionListener;
import core.WorkManagerImpl;

import constraints.ConstraintsCallback;
import constraints.TaskExecutorHolder;

import model.WorkSpec;

import util.EligibilityCheck;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.work.n_2;

import com.google.common.util.concurrent.t_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class GreedyScheduler implements AlarmResultCallback, ConstraintsCallback, ExecutionListener {
    public final Context context;
    /**
     * Guards scheduledWorkSpecs whenever schedule or onExecuted touches it.
     */
    public final Object lock;
    public final WorkManagerImpl workManager;
    public final TaskExecutorHolder constraintsTracker;
    public final DelayedWorkTracker delayedWorkTracker;
    /**
     * Set once the processor listener is added, so that listener is registered at most once.
     */
    public boolean isRegistered;
    /**
     * Null until the first eligibility check, then reused for the scheduler's lifetime.
     */
    public Boolean isEligible;

    /**
     * Specs waiting on constraints, read and written only while holding lock.
     */
    public final HashSet scheduledWorkSpecs = new HashSet();

    static {
        n_2.e("GreedyScheduler");
    }

    public GreedyScheduler(Context context, androidx.work.b_2 config, ActivityComponentBuilderImpl taskExecutor, WorkManagerImpl workManager) {
        this.context = context;
        this.workManager = workManager;
        this.constraintsTracker = new TaskExecutorHolder(context, taskExecutor, this);
        this.delayedWorkTracker = new DelayedWorkTracker(this, config.e);
        this.lock = new Object();
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final void onExecuted(String id, boolean needsReschedule) {
        synchronized (this.lock) {
            // Linear scan by id; on a match the spec is removed and the remaining set is
            // republished.
            for (WorkSpec workSpec : (HashSet<WorkSpec>) this.scheduledWorkSpecs) {
                if (workSpec.id.equals(id)) {
                    n_2.c().a();
                    this.scheduledWorkSpecs.remove(workSpec);
                    this.constraintsTracker.updateWorkSpecs(this.scheduledWorkSpecs);
                    // Leave the loop right after removing, because the next step of the HashSet
                    // iterator would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    @Override
    public final void cancelWork(String id) {
        Boolean b = this.isEligible;
        WorkManagerImpl workManager = this.workManager;
        // Computes and caches eligibility lazily, in the same way schedule does.
        if (b == null) {
            this.isEligible = EligibilityCheck.isEligible(context, workManager.configuration);
        }
        if (!isEligible) {
            n_2.c().d();
            return;
        }
        if (!this.isRegistered) {
            workManager.processor.addListener(this);
            this.isRegistered = true;
        }
        n_2.c().a();
        // Drop any pending delayed run for this id before stopping the work, so the handler cannot
        // fire it afterwards.
        DelayedWorkTracker delayedWorkTracker = this.delayedWorkTracker;
        if (delayedWorkTracker != null) {
            Runnable runnable = (Runnable)delayedWorkTracker.scheduledTasks.remove(id);
            if (runnable != null) {
                ((Handler)delayedWorkTracker.runner.handler).removeCallbacks(runnable);
            }
        }
        workManager.stopWork(id);
    }

    @Override
    public final void cancelWorkBatch(ArrayList ids) {
        // Stops each id in order without consulting eligibility or the delayed-run map.
        for (String id : (ArrayList<String>) ids) {
            n_2.c().a();
            this.workManager.stopWork(id);
        }
    }

    @Override
    public final void schedule(WorkSpec... workSpecs) {
        if (this.isEligible == null) {
            this.isEligible = EligibilityCheck.isEligible(this.context, this.workManager.configuration);
        }
        if (!isEligible) {
            n_2.c().d();
            return;
        }
        if (!this.isRegistered) {
            this.workManager.processor.addListener(this);
            this.isRegistered = true;
        }
        HashSet eligible = new HashSet();
        HashSet ids = new HashSet();
        for (WorkSpec workSpec : workSpecs) {
            long a = workSpec.nextRunTime();
            long currentTimeMillis = System.currentTimeMillis();
            // Only specs whose state equals 1 are considered; all others are skipped without
            // logging.
            if (workSpec.state != 1) {
                continue;
            }
            if (currentTimeMillis < a) {
                // Not due yet: replace any pending runnable and post a new one for the remaining delay.
                DelayedWorkTracker delayedWorkTracker = this.delayedWorkTracker;
                if (delayedWorkTracker != null) {
                    HashMap map = delayedWorkTracker.scheduledTasks;
                    Runnable runnable = (Runnable)map.remove(workSpec.id);
                    BuilderFactory runner = delayedWorkTracker.runner;
                    if (runnable != null) {
                        ((Handler)runner.handler).removeCallbacks(runnable);
                    }
                    t_2 task = new t_2(8, delayedWorkTracker, workSpec, false);
                    map.put(workSpec.id, task);
                    long currentTimeMillis2 = System.currentTimeMillis();
                    // The delay is measured after the old runnable is removed: for example,
                    // nextRunTime 12,000 with a clock of 10,003 posts a delay of 1,997 ms.
                    long millis = workSpec.nextRunTime() - currentTimeMillis2;
                    ((Handler)runner.handler).postDelayed(task, millis);
                }
                continue;
            }
            // A constrained spec is skipped when either of two constraint conditions holds.
            // Otherwise it is collected for the constraints tracker rather than started.
            if (workSpec.hasConstraints()) {
                androidx.work.c_2 workConstraints = workSpec.constraints;
                if (workConstraints.c) {
                    n_2 logger = n_2.c();
                    workSpec.toString();
                    logger.a();
                    continue;
                }
                if (workConstraints.h.a.size() > 0) {
                    n_2 logger = n_2.c();
                    workSpec.toString();
                    logger.a();
                    continue;
                }
                // Collected locally first, then merged into the shared set under the lock in one
                // step.
                eligible.add(workSpec);
                ids.add(workSpec.id);
                continue;
            }
            // Due specs without constraints start immediately.
            n_2.c().a();
            this.workManager.startWork(workSpec.id, null);
        }
        synchronized (this.lock) {
            // An empty batch leaves both the shared set and the constraints tracker untouched.
            if (!eligible.isEmpty()) {
                n_2 logger = n_2.c();
                TextUtils.join(",", ids);
                logger.a();
                this.scheduledWorkSpecs.addAll(eligible);
                this.constraintsTracker.updateWorkSpecs(this.scheduledWorkSpecs);
            }
        }
    }

    @Override
    public final void cancelWorkList(List ids) {
        // The cast throws ClassCastException for any List that is not an ArrayList; each id is
        // passed to startWork in order.
        Iterator it = ((ArrayList) ids).iterator();
        while (it.hasNext()) {
            String next = (String)it.next();
            n_2.c().a();
            this.workManager.startWork(next, null);
        }
    }
}
