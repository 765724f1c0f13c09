/*
 * Hilt-generated entry point for BaseWebFragment, installed in the fragment component. It declares
 * no methods of its own.
 */
package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseWebFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = BaseWebFragment.class)
@GeneratedEntryPoint
public interface WebFragmentEntryPoint {
}
