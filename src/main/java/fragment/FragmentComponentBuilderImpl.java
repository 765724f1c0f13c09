/*
 * Collects a non-null fragment and three parent components, which callers assign directly to the
 * public fields. build first requires that fragment was set, then passes the singleton,
 * activity-retained and activity components to FragmentComponentImpl.
 */
package fragment;

import androidx.fragment.app.Fragment;

import hiltcomponents.ActivityComponentImpl;
import hiltcomponents.ActivityRetainedComponentImpl;
import hiltcomponents.FragmentComponentImpl;
import hiltcomponents.SingletonComponentImpl;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builds the per-fragment component; the activity component sets the parent fields.
 */
public final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    public SingletonComponentImpl singletonComponent;

    public ActivityRetainedComponentImpl activityRetainedComponent;

    public ActivityComponentImpl activityComponent;

    private Fragment fragment;

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        // A null fragment throws here at the setter, not later in build.
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
    }

    @Override
    public FragmentComponent build() {
        // This throws if fragment(...) was never called, so the setter must run before build.
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentComponentImpl(singletonComponent, activityRetainedComponent, activityComponent);
    }
}
