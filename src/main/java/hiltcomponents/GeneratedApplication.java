/*
 * Application base class that owns the app's component manager and runs a one-time injection step
 * when the application is created. onCreate calls hiltInternalInject before super.onCreate. That
 * step fetches the singleton component from the manager and casts it to ApplicationEntryPoint.
 */
package hiltcomponents;

import android.app.Application;

import com.veltavo.talvozo.TalvoZoApplication;

import provider.ApplicationContextProvider;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class GeneratedApplication extends Application implements
        GeneratedComponentManagerHolder {

    /**
     * Guards hiltInternalInject so that every call after the first does nothing.
     */
    private boolean injected = false;

    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ApplicationContextProvider(this, 3));

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void hiltInternalInject() {
        if (!injected) {
            // The flag is set before the component is fetched, so a failure in the lookup below
            // still leaves injection marked as done.
            injected = true;

            ApplicationEntryPoint applicationEntryPoint = (ApplicationEntryPoint) generatedComponent();
            TalvoZoApplication application = UnsafeCasts.unsafeCast(this);

            // The entry point declares no members; only its presence is checked.
            applicationEntryPoint.getClass();
        }
    }

    @Override
    public void onCreate() {
        // The component is requested before Application.onCreate runs.
        hiltInternalInject();
        super.onCreate();
    }
}
