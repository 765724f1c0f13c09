package unnamed;

import android.os.Handler;
import android.view.View;

import com.talvozo.mobile.player.VideoActivity;

import java.util.Map;

/**
 * VideoActivity's small jobs, by kind: 1 loads the main video again (UI thread); 2 the quality button (worker thread):
 * switches the quality between high and normal and, when the main video is the current item, loads it again through
 * the handler; 3 shows the wait layout (UI thread).
 */
public class VideoRunnable implements Runnable {
    private final VideoActivity activity;
    private final Handler handler;
    private final int kind;

    public VideoRunnable(VideoActivity activity, Handler handler, int kind) {
        this.activity = activity;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                activity.loadMainVideo();
                break;
            case 2:
                activity.quality = activity.qualityLevel == 1 ? "HIGH" : "NORMAL";
                activity.log("videoBtnQualityClick.quality=" + activity.quality);
                if (!activity.playList.isEmpty() && "Y".equals(((Map) activity.playList.get(0)).get("main")))
                    handler.post(new VideoRunnable(activity, null, 1));
                break;
            case 3:
                activity.waitLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
