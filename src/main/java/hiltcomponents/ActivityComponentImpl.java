/*
 * Activity-level component that keeps references to its singleton and activity-retained parents
 * and creates the child builders and view-model factory that Hilt requests. Fragment builders
 * receive all three ancestors through public fields. View-model builders are created afresh on
 * each request from the two parent components.
 */
package hiltcomponents;

import fragment.FragmentComponentBuilderImpl;

import bindings.ComponentBindings;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;

import java.util.Map;

public final class ActivityComponentImpl extends ActivityComponentBase {
    public final SingletonComponentImpl singletonComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Self-reference, so the fragment builder can be handed this component under the same name as
     * its other ancestors.
     */
    public final ActivityComponentImpl activityComponent =
            this;

    public ActivityComponentImpl(SingletonComponentImpl singletonComponent,
            ActivityRetainedComponentImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // The three ancestor fields are assigned directly on the new builder rather than passed
        // through a constructor.
        FragmentComponentBuilderImpl builder = new FragmentComponentBuilderImpl();
        builder.singletonComponent = singletonComponent;
        builder.activityRetainedComponent = activityRetainedComponent;
        builder.activityComponent = activityComponent;
        return builder;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Pairs the key map of view-model classes with a fresh view-model component builder, so
        // the factory gets both the list of injectable view models and a way to build their
        // component.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder2(singletonComponent, activityRetainedComponent));
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        // The returned builder starts without a view, so view(...) must be called before build(),
        // which otherwise fails its builder requirement check.
        return new ViewComponentBuilder2();
    }

    @Override
    public Map getViewModelKeys() {
        // The map has a single entry keyed by the SharedViewModel class name with the value
        // Boolean.TRUE, so that is the only view model listed.
        return LazyClassKeyMap.of(ComponentBindings.createBindings(1,
                new Object[]{"com.veltavo.talvozo.ui.SharedViewModel", Boolean.TRUE}, null));
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        return new ViewModelComponentBuilder2(singletonComponent, activityRetainedComponent);
    }
}
