/*
 * Handles specs requiring network type 5, whose constraint holds only on a connected, metered
 * network. The static block calls Logger.tagWithPrefix and drops its result.
 */
package work.constraints;

import trackers.ConstraintTracker;

import model.WorkSpec;

import workstate.NetworkState;

import androidx.work.Logger;

public final class NetworkMeteredController extends ConstraintController {
    static {
        Logger.tagWithPrefix("NetworkMeteredCtrlr");
    }

    @Override
    public final boolean
    isConstraintViolated(Object obj) {
        NetworkState state = (NetworkState) obj;
        // Being connected to an unmetered network counts as violated, the same as being
        // disconnected.
        return !state.connected || !state.metered;
    }

    @Override
    public final boolean
    matchesWorkSpec(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == 5;
    }

    public NetworkMeteredController(ConstraintTracker constraintTracker) {
        super(constraintTracker);
    }
}
