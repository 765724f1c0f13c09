package unnamed;

import android.os.Handler;
import android.util.Xml;

import com.talvozo.mobile.player.VideoActivity;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.CookieDefaults;

/**
 * Reads the VAST document of VideoActivity's current playlist entry (its path, at the server that the setting
 * talvozo.server points at) on a worker thread, then hands the ad to onResult on the main thread, after the entry's
 * start delay in seconds: "AV2" for a CF2 entry, else "AV1", with the media file as its url, the click-through as its
 * link and the VAST values as its map (MediaFile, Impression, ClickThrough, ClickTracking, Tracking_&lt;event&gt;, sec).
 * When the document can't be read, the url stays empty and the activity moves on.
 */
public class PlaylistRunnable implements Runnable, HttpCallback {
    private static final List<String> VAST_KEYS = Arrays.asList("MediaFile", "Impression", "ClickThrough", "ClickTracking", "Tracking", "Duration");
    private final VideoActivity activity;
    private final String main;
    private final String startDelay;
    private final Handler handler;
    private String path;
    private String tag;
    private FragmentBase result;

    public PlaylistRunnable(VideoActivity activity, String main, String startDelay, Handler handler) {
        this.activity = activity;
        this.main = main;
        this.startDelay = startDelay;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (result != null) {
            activity.onResult(tag, result);
            return;
        }
        Map entry = (Map) activity.playList.get(0);
        tag = "CF2".equals(entry.get("type")) ? "AV2" : "AV1";
        path = (String) entry.get("path");
        new HttpTask(CookieDefaults.server(path), this).execute();
    }

    @Override
    public void onResponse(String body) {
        Map<String, String> map = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(body));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event != XmlPullParser.START_TAG || !VAST_KEYS.contains(name)) continue;
                String key = name.equals("Tracking") ? "Tracking_" + parser.getAttributeValue(null, "event") : name;
                if (!map.containsKey(key)) map.put(key, parser.nextText().trim());
            }
            String[] duration = map.remove("Duration").split(":");
            map.put("sec", String.valueOf(Integer.parseInt(duration[0]) * 3600 + Integer.parseInt(duration[1]) * 60
                    + (int) Double.parseDouble(duration[2])));
        } catch (Exception e) {
            activity.log("PlaylistRunnable.error=" + e);
        }
        activity.log("PlaylistRunnable.main=" + main + ", path=" + path + ", vast=" + map);
        result = new FragmentBase(tag, map.get("MediaFile"), map.get("ClickThrough"));
        result.map = map;
        handler.postDelayed(this, Math.max(0, Long.parseLong(startDelay)) * 1000);
    }
}
