package app.playback;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point of LiveAlarmActivity, installed in the Activity component; it declares no methods.
 */
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface ActivityAccessor {
}
