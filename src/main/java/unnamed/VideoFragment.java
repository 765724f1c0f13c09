/*
 * Plays one playlist item inside VideoActivity and reports its end once. onViewCreated builds the
 * player and starts a 250 ms polling loop on a main-looper handler. The player callbacks, the
 * click handler and that loop share started, quartilesTracked and ended. listener and an arguments
 * bundle with KeyContentUrl must be set before the view is created, since onViewCreated and end
 * use them without checks.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.talvozo.mobile.player.VideoActivity;
import com.veltavo.talvozo.R;

/**
 * The old version's player: plays KeyContentUrl on media3's ExoPlayer. For an ad (END_AD_YN "Y") it shows a skip
 * button; with vastTrackingInfo it calls the VAST tracking at the start, at the quartile times, at the end, on a skip
 * and on a tap, which also opens the click-through (KeyLinkUrl). At the end of the item (played out, skipped, or an
 * ad that fails) it calls listener.onResponse() once; a main video that fails shows the file error.
 */
public class VideoFragment extends Fragment implements Player.Listener, View.OnClickListener, Runnable {
    public ResponseListener listener;
    public VastTrackingInfo vastTrackingInfo;
    public PlayerController controller = new PlayerController(this);
    public ExoPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int quartilesTracked;
    private boolean started;
    private boolean ended;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Once ended, a recreated view builds no new player, so a finished or skipped item is not
        // played again.
        if (ended) return;
        PlayerView playerView = view.findViewById(R.id.video_player_view);
        playerView.setOnClickListener(this);
        View skip = view.findViewById(R.id.video_btn_skip);
        // The same END_AD_YN flag decides in onPlayerError whether a failure moves on or shows an
        // error.
        skip.setVisibility("Y".equals(requireArguments().getString("END_AD_YN")) ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(this);
        player = new ExoPlayer.Builder(requireContext()).build();
        playerView.setPlayer(player);
        player.addListener(this);
        player.setMediaItem(MediaItem.fromUri(requireArguments().getString("KeyContentUrl")));
        player.prepare();
        player.play();
        handler.post(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(this);
        if (player != null) player.release();
        player = null;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // READY recurs after each rebuffer. started makes the start ping and the hiding of the
        // wait layout happen once, and it also lets run begin tracking quartiles.
        if (state == Player.STATE_READY && !started) {
            started = true;
            ((VideoActivity) requireActivity()).waitLayout.setVisibility(View.GONE);
            if (vastTrackingInfo != null) track(vastTrackingInfo.trackingStart);
        } else if (state == Player.STATE_ENDED) {
            if (vastTrackingInfo != null) track(vastTrackingInfo.trackingComplete);
            end();
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        VideoActivity activity = (VideoActivity) requireActivity();
        activity.log("VideoFragment.error=" + error.getErrorCodeName() + " " + error.getMessage());
        // A failing ad ends like a finished one, and the next item plays. A failing main video
        // only shows the error dialog and does not call the listener.
        if ("Y".equals(requireArguments().getString("END_AD_YN"))) end();
        else activity.showMessage(R.string.dialog_msg_error_file);
    }

    /** The quartile tracking, checked against the position while the player plays. */
    @Override
    public void run() {
        if (player == null) return;
        if (started && vastTrackingInfo != null && quartilesTracked < 3) {
            // Whole seconds, truncated: 14999 ms gives 14, so a quartile at 15 s fires on a later
            // poll, at most 250 ms on.
            long seconds = player.getCurrentPosition() / 1000;
            int[] times = {vastTrackingInfo.firstQuartileTime, vastTrackingInfo.midpointTime, vastTrackingInfo.thirdQuartileTime};
            // The while can send several pings in one poll. After a seek from 5 s to 40 s with
            // times 10, 20 and 30, all three fire in order.
            String[] urls = {vastTrackingInfo.trackingFirstQuartile, vastTrackingInfo.trackingMidpoint, vastTrackingInfo.trackingThirdQuartile};
            while (quartilesTracked < 3 && seconds >= times[quartilesTracked]) track(urls[quartilesTracked++]);
        }
        // The loop keeps running after all three quartiles are sent. end and onDestroyView remove
        // it, and a null player stops it at the top.
        handler.postDelayed(this, 250);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_btn_skip) {
            if (vastTrackingInfo != null) track(vastTrackingInfo.trackingSkip);
            end();
            return;
        }
        String link = requireArguments().getString("KeyLinkUrl");
        if (link == null || link.isEmpty()) return;
        if (vastTrackingInfo != null) track(vastTrackingInfo.clickTracking);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private void track(String url) {
        if (url != null && !url.isEmpty()) new HttpTask(url, vastTrackingInfo.impressionListener).start();
    }

    private void end() {
        // ended keeps end to one call, so a skip followed by STATE_ENDED or an error still calls
        // listener.onResponse only once. With a kind-6 ResponseListener, each such call removes
        // the current playlist item.
        if (ended) return;
        ended = true;
        handler.removeCallbacks(this);
        if (player != null) player.stop();
        listener.onResponse();
    }
}
