package popup;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.airbnb.lottie.LottieCompositionFactory;

import java.io.InputStream;

/**
 * The library roles that R8 merged into DeferredAction (a media3 audio event dispatch, a Lottie composition load),
 * moved here from DeferredAction.java with their kinds 3 and above; they reach obfuscated library internals, so this
 * file stays out of the build with the other library copies.
 */
public final class DeferredActionLibraryRoles implements Runnable{

    public final Object target;
    public final int kind;
    public final boolean flag;
    public DeferredActionLibraryRoles(Object target,boolean flag,int kind){
        this.kind=kind;
        this.flag=flag;
        this.target=target;
    }

    @Override
    public void run() {
        switch (kind){
            case 3:

                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) target, flag);
                break;
            default:
                // Any kind other than 0 to 3 ends here, with target expected to be an InputStream.
                LottieCompositionFactory.k(flag, (InputStream) target);

        }

    }
}
