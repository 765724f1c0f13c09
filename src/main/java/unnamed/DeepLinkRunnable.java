package unnamed;

import com.veltavo.talvozo.MainActivity;

/** Loads a deep link's url (one on the app's hosts) once the index has started. */
public class DeepLinkRunnable implements Runnable {
    public final MainActivity activity;
    public final String url;
    public final int kind;

    public DeepLinkRunnable(MainActivity activity, String url, int kind) {
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (url != null) {
            activity.loadUrl(url);
        }
    }
}
