/*
 * Abstract base for the fragment-level component. It declares no members and only unites the app's
 * fragment entry points and callback interfaces with Hilt's FragmentComponent marker, the fragment
 * view-model factory entry point, and the entry point for building view-with-fragment components.
 */
package hiltcomponents;

import app.golf.view.FragmentEntryPoint;
import app.golf.view.WebFragmentEntryPoint;
import app.golf.player.FragmentHost;
import app.splash.SplashFragmentEntryPoint;
import app.settings.sync.FragmentRegistrar;

import callbacks.FragmentCallbackHandler;
import listeners.FragmentListener;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentComponentBase implements FragmentEntryPoint, WebFragmentEntryPoint,
        FragmentCallbackHandler, FragmentHost,
        SplashFragmentEntryPoint, FragmentListener,
        FragmentRegistrar,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        GeneratedComponent {

}
