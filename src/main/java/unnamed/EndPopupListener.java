package unnamed;

import com.veltavo.talvozo.MainActivity;

/** Takes the exit popup's ad image URL to the exit screen. */
public class EndPopupListener {
    public final MainActivity activity;

    public EndPopupListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onImageUrl(String url) {
        activity.runOnUiThread(() -> activity.setFinishAdImage(url));
    }
}
