/*
 * Posted as a Runnable, it builds the dialog from the string id. The same object is the OK
 * button's listener, so pressing it finishes VideoActivity.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvozo.mobile.player.VideoActivity;

/** Shows VideoActivity's error message (a string id) in a dialog whose button ends the screen. */
public class MessageRunnable implements Runnable, DialogInterface.OnClickListener {
    private final VideoActivity activity;
    private final int messageId;

    public MessageRunnable(VideoActivity activity, int messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        // Not cancelable: back and outside taps do nothing, so the button is the only way out.
        // Showing a dialog needs the UI thread and a live activity.
        new AlertDialog.Builder(activity).setMessage(messageId).setCancelable(false)
                .setPositiveButton(android.R.string.ok, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
