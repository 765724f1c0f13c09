/*
 * Each get call builds a new SingletonComponentImpl with no arguments. The constructor keeps the
 * application and kind in public fields.
 */
package provider;

import hiltcomponents.SingletonComponentImpl;

import dagger.hilt.android.internal.managers.ComponentSupplier;

/**
 * Supplies the application's singleton component when it is first needed.
 */
public final class ApplicationContextProvider implements ComponentSupplier {
    public final Object application;

    public final int kind;

    public ApplicationContextProvider(Object application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // Nothing is cached here, so a second get returns a separate component.
        return new SingletonComponentImpl();
    }
}
