package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;

/** The controller of the old version's VideoFragment: the volume keys that VideoActivity hands on set the media volume. */
public class PlayerController {
    private final VideoFragment fragment;

    public PlayerController(VideoFragment fragment) {
        this.fragment = fragment;
    }

    public void handleKey(int keyCode) {
        Context context = fragment.getContext();
        if (context == null) return;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        Log.d("PlayerController", "volume=" + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
