package unnamed;

import android.content.Context;
import android.content.Intent;

/** The notification job's work: its context and intent, and the push URL's answer shown as a notification. */
public class JobRequest {
    public Context context;
    public Intent intent;
    public final HttpCallback listener = body -> new PushNotification(context, null).listener.onResponse(body);
}
