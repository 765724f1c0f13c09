package ui.splash

import app.splash.SplashFragmentMarker
import com.veltavo.talvozo.ui.main.MainActivity

/**
 * The splash's link back to the activity that shows it.
 */
class SplashListener(val activity: MainActivity) : SplashFragmentMarker
