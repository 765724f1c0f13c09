/*
 * Matches work specs to one constraint and reports on them. updateWorkSpecs keeps the ids of
 * matching specs. It registers this controller with the tracker while any spec matches and removes
 * it when none does. notifyCallback then tells the callback which ids have all constraints met, or
 * that none are met. Subclasses decide which specs match and which states violate the constraint.
 */
package work.constraints;

import trackers.ConstraintTracker;

import model.WorkSpec;

import workstate.TaskExecutorHolder;

import androidx.work.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class ConstraintController {
    /**
     * Tracker state copied on registration. It stays null until then, and notifyCallback treats
     * null as violated.
     */
    public Object currentState;
    public final ConstraintTracker tracker;
    public TaskExecutorHolder callback;
    /**
     * Ids of the specs that matched at the last updateWorkSpecs call.
     */
    public final ArrayList matchedWorkIds = new ArrayList();

    public ConstraintController(ConstraintTracker constraintTracker) {
        this.tracker = constraintTracker;
    }

    public abstract boolean matchesWorkSpec(WorkSpec workSpec);
    public abstract boolean isConstraintViolated(Object object);

    public final void updateWorkSpecs(Collection workSpecs) {
        // Clearing first makes each call replace the list, so specs from an earlier call stop
        // counting.
        matchedWorkIds.clear();
        Iterator<WorkSpec> iterator = workSpecs.iterator();
        while (iterator.hasNext()) {
            WorkSpec workSpec = iterator.next();
            if (matchesWorkSpec(workSpec)) {
                matchedWorkIds.add(workSpec.id);
            }
        }
        // If no spec matches, for example when specs A and B both fail matchesWorkSpec, the
        // controller leaves the tracker.
        if (matchedWorkIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            ConstraintTracker constraintTracker = tracker;
            synchronized (constraintTracker.lock) {
                if (constraintTracker.listeners.add(this)) {
                    // The first listener makes the tracker read its initial state and start
                    // tracking. Later listeners reuse the tracker's current state.
                    if (constraintTracker.listeners.size() == 1) {
                        constraintTracker.currentState = constraintTracker.getInitialState();
                        Logger logger = Logger.get();
                        int TAG = ConstraintTracker.TAG;
                        String.format("%s: initial state = %s", constraintTracker.getClass().getSimpleName(), constraintTracker.currentState);
                        logger.debug();
                        constraintTracker.startTracking();
                    }
                    currentState = constraintTracker.currentState;
                    notifyCallback(callback, currentState);
                }
            }
        }
        notifyCallback(callback, currentState);
    }

    public final void notifyCallback(TaskExecutorHolder callback, Object state) {
        // Nothing is reported when there are no matched ids or no callback.
        if (matchedWorkIds.isEmpty() || callback == null) {
            return;
        }
        // A null or violating state reports every matched id as not met, passing this controller's
        // own list.
        if (state == null || isConstraintViolated(state)) {
            ArrayList matchedWorkIds = this.matchedWorkIds;
            synchronized (callback.lock) {
                if (callback.constraintsCallback != null) {
                    callback.constraintsCallback.onAllConstraintsNotMet(matchedWorkIds);
                }
            }
            return;
        }
        ArrayList matchedWorkIds2 = this.matchedWorkIds;
        synchronized (callback.lock) {
            ArrayList arrayList = new ArrayList();
            Iterator<String> iterator = matchedWorkIds2.iterator();
            while (iterator.hasNext()) {
                String workSpecId = iterator.next();
                // Otherwise only ids whose constraints are all met go into a new list. For
                // example, [A, B] with only A met reports [A].
                if (callback.areAllConstraintsMet(workSpecId)) {
                    Logger logger = Logger.get();
                    int TAG = TaskExecutorHolder.TAG;
                    logger.debug();
                    arrayList.add(workSpecId);
                }
            }
            if (callback.constraintsCallback != null) {
                callback.constraintsCallback.onAllConstraintsMet(arrayList);
            }
        }
    }
}
