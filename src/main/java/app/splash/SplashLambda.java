package app.splash;

import android.app.Activity;

import com.veltavo.talvozo.ui.main.splash.SplashFragment;

import kotlinx.coroutines.CompletableDeferred;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * One Function0 class covers several splash actions, chosen by kind. Any kind above 2 completes
 * configDone.
 */
public final class SplashLambda implements Function0 {
    public final int kind;
    public final SplashFragment fragment;

    public SplashLambda(SplashFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return SplashFragment.runPrimaryAction(fragment);
            case 1:
                return SplashFragment.runSecondaryAction(fragment);
            case 2:
                Activity activity = fragment.getActivity();
                // getActivity returns null while the fragment is detached, so finish is skipped
                // then.
                if (activity != null) {
                    activity.finish();
                }
                return Unit.INSTANCE;
            // The cast fails if configDone is not a CompletableDeferred.
            default:
                ((CompletableDeferred) fragment.configDone).complete(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
