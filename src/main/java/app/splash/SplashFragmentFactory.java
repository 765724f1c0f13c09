package app.splash;

import android.os.Bundle;

import com.veltavo.talvozo.ui.main.splash.SplashFragment;

public final class SplashFragmentFactory {
    /**
     * Stores navBarHeight under "nav_bar_height" in the arguments Bundle, which the fragment keeps
     * when it is re-created.
     */
    public static SplashFragment newInstance(int navBarHeight) {
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putInt("nav_bar_height", navBarHeight);
        fragment.setArguments(args);
        return fragment;
    }
}
