/*
 * Empty entry-point interface tied to the application class and installed in the singleton
 * component; SingletonComponentBase implements it, so the application can cast its component to
 * it.
 */
package hiltcomponents;

import com.veltavo.talvozo.TalvoZoApplication;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TalvoZoApplication.class
)
@InstallIn(SingletonComponent.class)
@GeneratedEntryPoint
public interface ApplicationEntryPoint {
}
