package listeners;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point of SubFragment, installed in the Fragment component; it declares no methods.
 */
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface FragmentListener {
}
