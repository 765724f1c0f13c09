/*
 * Abstract base for the activity-level dependency component. It adds no members and only gathers
 * the interfaces the activity component must satisfy: the app's activity entry points, Hilt's
 * ActivityComponent marker, the view-model factory entry points, and the entry points that hand
 * out fragment and view component builders. ActivityComponentImpl extends it and supplies the
 * methods these interfaces require.
 */
package hiltcomponents;

import app.playback.ActivityAccessor;
import app.golf.view.BaseActivityEntryPoint;
import app.main.MainActivityEntryPoint;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponentBase implements ActivityAccessor, BaseActivityEntryPoint,
        MainActivityEntryPoint,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        GeneratedComponent
{
}
