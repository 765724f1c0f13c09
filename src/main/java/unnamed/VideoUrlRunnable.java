package unnamed;

import android.os.Handler;
import android.util.Xml;

import com.talvozo.mobile.player.VideoActivity;
import com.veltavo.talvozo.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import app.analytics.CookieDefaults;

/**
 * Resolves VideoActivity's live stream on a worker thread: reads the live-stream XML at url (at the server that the
 * setting talvozo.server points at) and hands its first .m3u8 address to onResult on the main thread as the content
 * type's main video; when there is none, or the XML can't be read, the file error shows.
 */
public class VideoUrlRunnable implements Runnable, HttpCallback {
    private final VideoActivity activity;
    private final String url;
    private final Handler handler;
    private FragmentBase result;

    public VideoUrlRunnable(VideoActivity activity, String url, Handler handler) {
        this.activity = activity;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (result != null) activity.onResult(activity.contentType, result);
        else new HttpTask(CookieDefaults.server(url), this).execute();
    }

    @Override
    public void onResponse(String body) {
        String stream = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(body));
            for (int event = parser.getEventType(); stream == null && event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.TEXT && parser.getText().contains(".m3u8")) stream = parser.getText().trim();
            }
        } catch (Exception e) {
            activity.log("VideoUrlRunnable.error=" + e);
        }
        activity.log("VideoUrlRunnable.url=" + url + ", stream=" + stream);
        if (stream == null) {
            activity.showMessage(R.string.dialog_msg_error_file);
            return;
        }
        result = new FragmentBase(activity.contentType, stream, "");
        handler.post(this);
    }
}
