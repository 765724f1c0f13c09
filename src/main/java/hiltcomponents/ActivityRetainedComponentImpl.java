/*
 * Activity-retained component that keeps its singleton parent and serves two requests. It returns
 * new activity component builders wired to itself and its parent, and it returns one shared
 * retained-lifecycle object.
 */
package hiltcomponents;

import activity.ActivityComponentBuilderImpl;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    public final SingletonComponentImpl singletonComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent =
            this;

    public final Provider provideActivityRetainedLifecycleProvider;

    public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
        // DoubleCheck wraps the switching provider, so the lifecycle from case 0 is created on the
        // first get() and the same object is returned afterwards; getActivityRetainedLifecycle
        // casts that object.
        this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilderImpl(singletonComponent, activityRetainedComponent, 1);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
    }
}
