package unnamed;

import android.util.Log;

import com.veltavo.talvozo.MainActivity;

import org.json.JSONObject;

/**
 * The answer of MobileIni.jsp: the player's ad paths and the app-access flag. A closed flag ("appAccess": "N") is
 * kept and ends the web shell; without an answer the last flag stands.
 */
public class MobileIniCallback implements HttpCallback {
    public final MobileIniConfig config;
    public final MainActivity activity;

    public MobileIniCallback(MobileIniConfig config, MainActivity activity) {
        this.config = config;
        this.activity = activity;
    }

    @Override
    public void onResponse(String body) {
        if (body == null) {
            Log.d("MobileIni", "no answer");
            return;
        }
        try {
            JSONObject answer = new JSONObject(body);
            MobileIniConfig.adPath = answer.optString("adPath");
            MobileIniConfig.adPath2 = answer.optString("adPath2");
            boolean access = !"N".equals(answer.optString("appAccess"));
            AppUtil.putBoolean(activity, "appAccess", access);
            activity.appAccessEnabled = access;
            Log.d("MobileIni", "adPath=" + MobileIniConfig.adPath + ", adPath2=" + MobileIniConfig.adPath2 + ", appAccess=" + access);
            if (!access) {
                activity.runOnUiThread(activity::finish);
            }
        } catch (Exception e) {
            Log.d("MobileIni", "bad answer: " + e);
        }
    }
}
