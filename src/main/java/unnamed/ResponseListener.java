package unnamed;

import android.util.Log;

import com.talvozo.mobile.player.VideoActivity;

/**
 * The answers that end a step of the older version, by kind: 4, the FCM token registration's answer
 * (MyFirebaseMessagingService); 6, the end of an item of VideoActivity's playlist.
 */
public class ResponseListener implements HttpCallback {
    public final Object owner;
    public final int kind;

    public ResponseListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** The step ended without an answer of its own (an item that played to its end). */
    public void onResponse() {
        onResponse(null);
    }

    @Override
    public void onResponse(String body) {
        switch (kind) {
            case 4:
                Log.d("MyFirebaseMessagingService", "sendRegistrationToServer.result=" + body);
                break;
            case 6: {
                // the end of VideoActivity's current item: the next one plays; after the last, the screen ends
                VideoActivity activity = (VideoActivity) owner;
                if (!activity.playList.isEmpty()) activity.playList.remove(0);
                if (activity.playList.isEmpty()) activity.finish();
                else activity.playVideoRun();
                break;
            }
            default:
                break;
        }
    }
}
