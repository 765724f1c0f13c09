/*
 * A single builder object serves Hilt's service and view-with-fragment component builders. It
 * stores whichever of service() or view() was called last in instance, and checkNotNull rejects a
 * null argument.
 */
package factory;

import android.app.Service;
import android.view.View;

import hiltcomponents.ViewComponentImpl;

import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.internal.Preconditions;

/**
 * One builder for the stateless service (kind 2) and view-with-fragment (kind 3) components.
 */
public final class BuilderFactory implements ServiceComponentBuilder, ViewWithFragmentComponentBuilder {
    public final int kind;

    private Object instance;

    public BuilderFactory(int kind, boolean unused) {
        this.kind = kind;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
        this.instance = Preconditions.checkNotNull(service);
        return this;
    }

    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
        this.instance = Preconditions.checkNotNull(view);
        return this;
    }

    @Override
    public ViewComponentImpl build() {
        // Kind 2 demands that a Service was set, and every other kind demands a View. An unset
        // instance makes build throw, and a set one is not passed on to the new ViewComponentImpl.
        Preconditions.checkBuilderRequirement(instance, (Class) (kind == 2 ? Service.class : View.class));
        return new ViewComponentImpl();
    }
}
