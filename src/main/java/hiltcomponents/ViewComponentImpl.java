/*
 * Empty component class that implements the service, view and view-with-fragment component
 * interfaces at once, carrying no state or bindings.
 */
package hiltcomponents;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class ViewComponentImpl implements ServiceComponent, GeneratedComponent, ViewComponent,
        ViewWithFragmentComponent {
}
