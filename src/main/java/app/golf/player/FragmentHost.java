package app.golf.player;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point of PlayerFragment, installed in the Fragment component; it declares no methods.
 */
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface FragmentHost {
}
