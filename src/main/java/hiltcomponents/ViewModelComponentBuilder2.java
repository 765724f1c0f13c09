/*
 * Builder for view-model components. Both the saved-state handle and the view-model lifecycle must
 * be set before build() creates a ViewModelComponentImpl, and each setter rejects null.
 */
package hiltcomponents;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

public final class ViewModelComponentBuilder2 implements ViewModelComponentBuilder {


    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle  = Preconditions.checkNotNull(handle);
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        this.viewModelLifecycle  = Preconditions.checkNotNull(viewModelLifecycle);
        return this;
    }

    @Override
    public ViewModelComponent build() {
        // Both checks throw if the matching setter was never called; only the presence of these
        // values is checked.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        ViewModelComponentImpl component = new ViewModelComponentImpl();
        // The provider must be set before the component is returned, because getHiltViewModelMap
        // places it in the map; id 1 makes it create a SharedViewModel.
        component.switchingProvider = new SwitchingProvider(1);
        return component;
    }
    /**
     * The parent components passed in are not stored.
     */
    public ViewModelComponentBuilder2(SingletonComponentImpl singletonComponent,
            ActivityRetainedComponentImpl activityRetainedComponent) {

    }

}
