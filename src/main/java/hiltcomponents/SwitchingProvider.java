/*
 * Provider that chooses what to create from the integer id fixed at construction.
 */
package hiltcomponents;

import com.veltavo.talvozo.ui.SharedViewModel;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.internal.Provider;

public final class SwitchingProvider implements Provider {
    public final int id;

    public SwitchingProvider(int id) {
        this.id = id;
    }

    @Override
    public Object get() {
        // Id 0 returns the retained lifecycle from Hilt's factory. Any other id, such as the 1
        // used by the view-model builder, returns a new SharedViewModel on every call, since this
        // class caches nothing.
        switch (id) {
            case 0: // dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.LifecycleModule.ProvideActivityRetainedLifecycleFactory
            return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

            default: // com.veltavo.talvozo.ui.SharedViewModel
            return new SharedViewModel();
        }
    }
}
