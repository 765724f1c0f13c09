/*
 * Builder for view components. A view must be supplied through view(...) or the one-argument
 * constructor before build(), which then returns a new empty ViewComponentImpl that does not keep
 * the view.
 */
package hiltcomponents;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.internal.Preconditions;

public class ViewComponentBuilder2 implements ViewComponentBuilder {
    public View view;

    @Override
    public ViewComponent build() {
        Preconditions.checkBuilderRequirement(view, View.class);
        return new ViewComponentImpl( );
    }

    @Override
    public ViewComponentBuilder view(View view) {
        this.view = Preconditions.checkNotNull(view);
        return this;
    }

    public ViewComponentBuilder2(View view) {
        this.view = view;
    }

    public ViewComponentBuilder2() {

    }
}
