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

    public final Object obj;
    public final int k;
    public final boolean b;
    public DeferredActionLibraryRoles(Object o,boolean b,int kind){
        this.k=kind;
        this.b=b;
        this.obj=o;
    }

    @Override
    public void run() {
        switch (k){
            case 3:

                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) obj, b);
                break;
            default:
                // Any k other than 0 to 3 ends here, with obj expected to be an InputStream.
                LottieCompositionFactory.k(b, (InputStream) obj);

        }

    }
}
