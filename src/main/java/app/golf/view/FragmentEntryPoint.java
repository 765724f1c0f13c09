/*
 * Empty Hilt entry point installed in the fragment component and tied to BaseFragment as its
 * originating class; it declares no accessor methods.
 */
package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
        topLevelClass = BaseFragment.class
)
@GeneratedEntryPoint
public interface FragmentEntryPoint {

}
