/*
 * Empty interface with no members, so implementing it adds no behaviour.
 */
package app.splash;

public interface SplashFragmentMarker {
}
