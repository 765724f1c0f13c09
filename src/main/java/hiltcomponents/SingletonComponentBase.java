/*
 * Abstract base for the application-wide component. It adds no members and only combines the
 * application entry point, the fragment context-fix flag entry point, the entry points for
 * building activity-retained and service components, and Hilt's SingletonComponent marker.
 */
package hiltcomponents;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class SingletonComponentBase implements
        ApplicationEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager
                .ServiceComponentBuilderEntryPoint,
        SingletonComponent,
        GeneratedComponent {
}
