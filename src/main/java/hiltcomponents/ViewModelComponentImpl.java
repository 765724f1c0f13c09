/*
 * View-model component whose maps list the view models it can create, each paired with its
 * provider.
 */
package hiltcomponents;

import bindings.ComponentBindings;

import dagger.internal.LazyClassKeyMap;

import java.util.Map;

public final class ViewModelComponentImpl extends ViewModelComponentBase {
    /**
     * Must be set before getHiltViewModelMap is called; ViewModelComponentBuilder2.build sets it,
     * otherwise the map is built with a null provider.
     */
    public SwitchingProvider switchingProvider;

    @Override
    public Map getHiltViewModelAssistedMap() {
        return ComponentBindings.defaultBindings;
    }

    @Override
    public Map getHiltViewModelMap() {
        return LazyClassKeyMap.of(ComponentBindings.createBindings(1,
                new Object[]{"com.veltavo.talvozo.ui.SharedViewModel", switchingProvider}, null));
    }

}
