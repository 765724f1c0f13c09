/*
 * Fragment-level component that hands out view-with-fragment builders and reuses its activity's
 * view-model factory, so fragments and their activity create view models from the same key map.
 */
package hiltcomponents;

import factory.BuilderFactory;

import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class FragmentComponentImpl extends FragmentComponentBase {
    public final ActivityComponentImpl activityComponent;

    public FragmentComponentImpl(SingletonComponentImpl singletonComponent,
            ActivityRetainedComponentImpl activityRetainedComponent,
            ActivityComponentImpl activityComponent) {
        // Only the activity component is kept; the singleton and retained components remain
        // reachable through its public fields.
        this.activityComponent = activityComponent;
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        return new BuilderFactory(3, false);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
    }
}
