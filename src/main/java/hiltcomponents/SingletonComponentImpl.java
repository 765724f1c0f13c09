/*
 * Root component of the hierarchy. It passes itself to each new activity-retained builder, returns
 * a service component builder, and answers the fragment context-fix flag query from a static set.
 */
package hiltcomponents;

import bindings.FragmentFixBindings;
import bindings.BindingFlags;

import retained.ActivityRetainedComponentBuilderImpl;
import factory.BuilderFactory;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

import java.util.Set;

public final class SingletonComponentImpl extends SingletonComponentBase {
    public final SingletonComponentImpl singletonComponent =
            this;

    @Override
    public Set getDisableFragmentGetContextFix() {
        // The flag value is read but not used.
        int flags = BindingFlags.flags;
        // Returns whatever set FragmentFixBindings.disableContextFixSet holds at the time of the
        // call; nothing is computed here.
        return FragmentFixBindings.disableContextFixSet;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilderImpl(singletonComponent);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new BuilderFactory(2, false);
    }
}
