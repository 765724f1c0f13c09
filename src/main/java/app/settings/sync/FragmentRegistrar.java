package app.settings.sync;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point of SettingFragment, installed in the Fragment component; it declares no methods.
 */
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface FragmentRegistrar {
}
