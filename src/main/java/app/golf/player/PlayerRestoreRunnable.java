/*
 * Reattaches the shared ExoPlayer to secondPlayerView after a restore and rebinds the matching
 * controller. Label 0 rebinds secondaryController (logged as LIVE). Any other label rebinds
 * thirdController for VOD/CLIP and also turns PIP mode off. Both paths then seek to the saved
 * position when it is positive, resume playback when asked, and post a PlayerActionRunnable (label
 * 13 or 11) 100 ms later on the main looper to report the final playing state. The position and
 * resume flag are fixed at construction, so they hold the state from when the restore was
 * scheduled.
 */
package app.golf.player;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.veltavo.talvozo.databinding.PlayerViewBinding;
import com.veltavo.talvozo.ui.main.player.PlayerController;
import com.veltavo.talvozo.util.LOG;

public final class PlayerRestoreRunnable implements Runnable {

    public final int action;

    public PlayerRestoreRunnable(GolfPlayerView playerView, long seekPosition, boolean resumePlayback, int label) {
        this.seekPosition = seekPosition;
        this.action = label;
        this.playerView = playerView;
        this.resumePlayback = resumePlayback;
    }

    /**
     * Saved position in ms; 0 or a negative value means no seek.
     */
    public final long seekPosition;
    public final GolfPlayerView playerView;
    /**
     * When true, play() is called only if the player is not already playing, so a running player
     * is left as it is.
     */
    public final boolean resumePlayback;

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                // 1. second PlayerView에 player 다시 할당
                final PlayerViewBinding binding = playerView.binding;
                PlayerView secondPlayerView = binding.secondPlayerView;
                ExoPlayer player = playerView.player;
                secondPlayerView.setPlayer(player);

                // 2. PlayerView 설정 확인
                binding.secondPlayerView.setUseController(false);

                // The view redraws and re-measures with the reattached player.
                secondPlayerView.invalidate();
                secondPlayerView.requestLayout();

                // 3. LIVE 모드 서브컨트롤러 바인딩 복원
                final PlayerController secondaryController = binding.secondaryController;
                secondaryController.bindPlayer(player, playerView.listener, playerView.playMode, playerView);

                // 4. 재생 위치 복원 (LIVE 모드에서는 복원하지 않음)
                if (seekPosition > 0 && playerView.playMode != 3) {
                    player.seekTo(seekPosition);
                }

                // 5. 재생 상태 복원
                if (resumePlayback && !player.isPlaying()) {
                    LOG.INSTANCE.info("GolfPlayerView: Resuming playback after restoration");
                    player.play();
                }

                // The report is deferred 100 ms through the main looper, so isPlaying is read in a
                // later message and not straight after play() in this one.
                LOG.INSTANCE.info("GolfPlayerView: LIVE mode player view restored");

                // 6. 잠시 후 최종 재생 상태 전달
                new Handler(Looper.getMainLooper()).postDelayed(
                        new PlayerActionRunnable(playerView, 13), 100L);
            }
            // Any label other than 0 takes this VOD/CLIP path, which seeks whatever the playMode
            // is.
            default -> {
                // 1. second PlayerView에 player 다시 할당
                final PlayerViewBinding binding = playerView.binding;
                PlayerView secondPlayerView = binding.secondPlayerView;
                ExoPlayer player = playerView.player;
                secondPlayerView.setPlayer(player);

                // 2. second PlayerView 설정 확인
                binding.secondPlayerView.setUseController(false);

                secondPlayerView.invalidate();
                secondPlayerView.requestLayout();

                // 3. VOD/CLIP 모드 서브컨트롤러 바인딩 복원
                final PlayerController thirdController = binding.thirdController;
                thirdController.bindPlayer(player, playerView.listener, playerView.playMode, playerView);

                // 4. 재생 위치 복원
                if (seekPosition > 0) {
                    player.seekTo(seekPosition);
                }

                // 5. 재생 상태 복원
                if (resumePlayback && !player.isPlaying()) {
                    LOG.INSTANCE.info("GolfPlayerView: Resuming playback after restoration");
                    player.play();
                }

                // The PIP switch-off happens only on this path; label 0 leaves PIP mode unchanged.
                LOG.INSTANCE.info("GolfPlayerView: VOD/CLIP mode player view restored");

                // PIP 모드 해제
                playerView.setPipMode(false);

                // 잠시 후 최종 재생 상태 전달
                new Handler(Looper.getMainLooper()).postDelayed(
                        new PlayerActionRunnable(playerView, 11), 100);
            }
        }
    }
}
