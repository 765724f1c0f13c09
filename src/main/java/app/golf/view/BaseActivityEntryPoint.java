/*
 * Empty Hilt entry point installed in the activity component and tied to BaseActivity as its
 * originating class; it declares no accessor methods.
 */
package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(
        topLevelClass = BaseActivity.class
)
@GeneratedEntryPoint
public interface BaseActivityEntryPoint {

}
