/*
 * Handles specs requiring network type 4, whose constraint holds only on a connected network that
 * is not roaming. The static block calls Logger.tagWithPrefix and drops its result.
 */
package work.constraints;

import trackers.ConstraintTracker;

import model.WorkSpec;

import workstate.NetworkState;

import androidx.work.Logger;

public final class NetworkNotRoamingController extends ConstraintController {
    static {
        Logger.tagWithPrefix("NetworkNotRoamingCtrlr");
    }

    @Override
    public final boolean
    isConstraintViolated(Object obj) {
        NetworkState state = (NetworkState) obj;
        // Being connected while roaming counts as violated, the same as being disconnected.
        return !state.connected || !state.notRoaming;
    }

    @Override
    public final boolean
    matchesWorkSpec(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == 4;
    }

    public NetworkNotRoamingController(ConstraintTracker constraintTracker) {
        super(constraintTracker);
    }
}
