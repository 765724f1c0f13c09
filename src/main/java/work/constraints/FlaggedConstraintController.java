/*
 * One controller for five constraints, chosen by flag: 0 is charging and 1 is battery not low. 2
 * and 3 are network type requirements, and any other value is storage not low.
 */
package work.constraints;

import trackers.ConstraintTracker;

import model.WorkSpec;

import workstate.NetworkState;

import android.os.Build;

public final class FlaggedConstraintController extends ConstraintController {
    // Selects which constraint this controller checks.
    public final int flag;

    public FlaggedConstraintController(ConstraintTracker constraintTracker, int flag) {
        super(constraintTracker);
        this.flag = flag;
    }

    @Override
    public final boolean matchesWorkSpec(WorkSpec workSpec) {
        switch (flag) {
            case 0: {
                return workSpec.constraints.requiresCharging;
            }
            case 1: {
                return workSpec.constraints.requiresBatteryNotLow;
            }
            case 2: {
                // Matches only specs whose requiredNetworkType is 2.
                return workSpec.constraints.requiredNetworkType == 2;
            }
            case 3: {
                int networkType = workSpec.constraints.requiredNetworkType;
                // Type 6 also matches, but only on API 30 or later.
                return networkType == 3 || (Build.VERSION.SDK_INT >= 30 && networkType == 6);
            }
            default: {
                return workSpec.constraints.requiresStorageNotLow;
            }
        }
    }

    @Override
    public final boolean isConstraintViolated(Object object) {
        switch (flag) {
            case 0: {
                // Boolean states are violated when false, and a non-Boolean state fails the cast.
                return !(boolean) object;
            }
            case 1: {
                return !(boolean) object;
            }
            case 2: {
                NetworkState state = (NetworkState) object;
                // Met only on a network that is both connected and validated.
                return !state.connected || !state.validated;
            }
            case 3: {
                NetworkState state = (NetworkState) object;
                // Met only on a network that is connected and unmetered.
                return !state.connected || state.metered;
            }
            default: {
                return !(boolean) object;
            }
        }
    }
}
