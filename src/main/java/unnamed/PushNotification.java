/*
 * Builds a system notification for a push. The raw HTTP answer reaches onPushAnswer through
 * listener, and its top-level JSON fields are copied as strings into a map. showNotification turns
 * that map, or the message's own data, into a notification whose tap starts the popup activity
 * with the same fields. A missing or empty alert, or malformed JSON, is only logged.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.text.HtmlCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.talvozo.mobile.gcm.PopupActivity;
import com.veltavo.talvozo.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message of the older version, shown as a notification on the sbs_golf_channel whose tap opens the push
 * popup. Its values (msg_no, title, alert, imageUrl, url, direct) come from the push URL's answer ({@link #listener})
 * or, for a message shown as it is, from the message's own data. An empty answer shows nothing.
 */
public class PushNotification {
    public final Context context;
    public final RemoteMessage message;
    public final HttpCallback listener = this::onPushAnswer;

    public PushNotification(Context context, RemoteMessage message) {
        this.context = context;
        this.message = message;
    }

    private void onPushAnswer(String body) {
        if (body == null || body.trim().isEmpty()) {
            Log.d("PushNotification", "no push message");
            return;
        }
        try {
            JSONObject answer = new JSONObject(body);
            Map<String, String> values = new HashMap<>();
            // optString turns non-string values into text, so a numeric msg_no 42 becomes "42" and
            // a nested object becomes its JSON text. The catch below also takes exceptions thrown
            // by showNotification.
            for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, answer.optString(key));
            }
            showNotification(values);
        } catch (Exception e) {
            Log.d("PushNotification", "bad push message: " + e);
        }
    }

    /** Shows values (a map of the message's fields), or the message's own data when null. */
    @SuppressWarnings("unchecked")
    public void showNotification(Object values) {
        // The cast is unchecked, so values must hold only String values. With null values and no
        // message, an empty map is used, and the alert check ends the call.
        Map<String, String> data = values != null ? (Map<String, String>) values
                : message != null ? message.getData() : new HashMap<>();
        String alert = data.get("alert");
        if (alert == null || alert.isEmpty()) {
            Log.d("PushNotification", "no alert in " + data);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel("sbs_golf_channel") == null) {
            manager.createNotificationChannel(new NotificationChannel("sbs_golf_channel", "sbs_golf_channel", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent popup = new Intent(context, PopupActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("alert", alert)
                .putExtra("msg_no", data.get("msg_no"))
                .putExtra("imageUrl", data.get("imageUrl"))
                .putExtra("url", data.get("url"))
                .putExtra("direct", data.get("direct"));
        // A message number gives a stable id, so a repeat of the same msg_no replaces its earlier
        // notification. Without one, the current time cut to int gives each such push its own
        // entry.
        int id = data.get("msg_no") != null ? data.get("msg_no").hashCode() : (int) System.currentTimeMillis();
        // The request code is the same id, so different messages keep separate PendingIntents,
        // while FLAG_UPDATE_CURRENT refreshes the extras of a repeat. A mutability flag such as
        // FLAG_IMMUTABLE is required when targeting API 31 or later.
        PendingIntent tap = PendingIntent.getActivity(context, id, popup, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = data.get("title");
        // The alert may hold HTML, which is rendered here to plain text. A missing title falls
        // back to the app name, and auto-cancel removes the notification once tapped.
        manager.notify(id, new NotificationCompat.Builder(context, "sbs_golf_channel")
                .setSmallIcon(R.drawable.ic_brand_ci)
                .setContentTitle(title != null ? title : context.getString(R.string.app_name))
                .setContentText(HtmlCompat.fromHtml(alert, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
