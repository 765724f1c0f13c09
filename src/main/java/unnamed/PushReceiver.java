package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltavo.talvozo.MainActivity;

/** A push broadcast to the running web shell: its message URL is loaded as a tapped one would be. */
public class PushReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public PushReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.checkMessage(intent);
    }
}
