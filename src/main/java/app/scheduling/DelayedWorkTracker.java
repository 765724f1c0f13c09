/*
 * Holds the scheduler, the runner whose handler posts delayed work, and a map from work spec id to
 * the pending runnable. The scheduler reads this map to replace or cancel a delayed run.
 */
package app.scheduling;

import handler.BuilderFactory;

import androidx.work.n_2;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public static final int defaultValue = 0;

    public final GreedyScheduler scheduler;
    public final BuilderFactory runner;

    // Pending delayed runnables, keyed by work spec id.
    public final HashMap scheduledTasks;

    static {
        n_2.e("DelayedWorkTracker");
    }

    public DelayedWorkTracker(GreedyScheduler scheduler, BuilderFactory runner) {
        this.scheduler = scheduler;
        this.runner = runner;
        this.scheduledTasks = new HashMap();
    }
}
