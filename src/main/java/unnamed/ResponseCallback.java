package unnamed;

import android.app.AlertDialog;
import android.util.Log;

import com.veltavo.talvozo.MainActivity;
import com.veltavo.talvozo.R;

import org.json.JSONObject;

/**
 * Answers of the web shell's requests, by kind: 0, the exit popup's (its ad image URL goes to the
 * {@link EndPopupListener} in arg); 1, the store page's (arg is the app's version: a newer version in the store asks
 * for the update, which ends the app; a page that can't be had or read leaves the app as it is).
 */
public class ResponseCallback implements HttpCallback {
    public final MainActivity activity;
    public final Object arg;
    public final int kind;

    public ResponseCallback(MainActivity activity, Object arg, int kind) {
        this.activity = activity;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void onResponse(String body) {
        if (body == null) {
            Log.d("ResponseCallback", "kind " + kind + ": no answer");
            return;
        }
        if (kind == 0) {
            try {
                String imageUrl = new JSONObject(body).optString("imageUrl");
                if (!imageUrl.isEmpty()) {
                    ((EndPopupListener) arg).onImageUrl(imageUrl);
                }
            } catch (Exception e) {
                Log.d("ResponseCallback", "bad exit popup answer: " + e);
            }
        } else if (kind == 1) {
            String storeVersion = MainActivity.matchFirstGroup("\\[\\[\\[\"(\\d+(?:\\.\\d+)*)\"\\]\\]", body);
            Log.d("ResponseCallback", "store version=" + storeVersion + ", app version=" + arg);
            if (storeVersion != null && isNewer(storeVersion, (String) arg)) {
                activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                        .setMessage(R.string.dialog_msg_update)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.onLaunchPlayStoreClick(null))
                        .show());
            }
        }
    }

    private static boolean isNewer(String store, String app) {
        String[] storeParts = store.split("\\.");
        String[] appParts = app.split("\\.");
        for (int i = 0; i < Math.max(storeParts.length, appParts.length); i++) {
            int storePart = i < storeParts.length ? Integer.parseInt(storeParts[i]) : 0;
            int appPart = i < appParts.length && appParts[i].matches("\\d+") ? Integer.parseInt(appParts[i]) : 0;
            if (storePart != appPart) {
                return storePart > appPart;
            }
        }
        return false;
    }
}
