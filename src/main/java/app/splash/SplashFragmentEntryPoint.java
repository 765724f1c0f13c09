/*
 * Empty Hilt entry point installed in the fragment component, with SplashFragment as its
 * originating class and no methods.
 */
package app.splash;

import com.veltavo.talvozo.ui.main.splash.SplashFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = SplashFragment.class)
@GeneratedEntryPoint
public interface SplashFragmentEntryPoint {
}
