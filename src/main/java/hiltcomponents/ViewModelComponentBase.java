/*
 * Abstract base that adds no members and combines Hilt's ViewModelComponent marker with the entry
 * point that exposes view-model factory maps.
 */
package hiltcomponents;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelComponentBase implements
        ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent {

}
