/*
 * Handles every click on a PlayerController by a label fixed when the listener is made, so one
 * class serves all buttons. Most labels forward to the controller's eventListener or
 * playerFragment, and do nothing when that is null, or they call playPlayer or showPausedUi.
 * Labels 6 and 7 seek by ten seconds, kept within the track. Label 1 computes an A-B repeat range
 * from the current position, stores it in repeatA and repeatB, flips repeatEnabled and sets up the
 * drsbSubController range bar. Labels 16 and 17 swap the lock and unlock views for controllerMode
 * 1 and 2 (vod views) or 3 (live views), then notify the listener.
 */
package app.golf.player;

import android.view.View;

import androidx.media3.common.Player;

import com.veltavo.talvozo.databinding.LayoutPlayerControllerBinding;
import com.veltavo.talvozo.ui.main.player.PlayerController;
import com.veltavo.talvozo.util.LOG;
import com.mohammedalaa.seekbar.DoubleValueSeekBarView;

import kotlin.ranges.RangesKt;

public final class PlayerControlClickListener implements View.OnClickListener {

    public final int action;
    public final PlayerController controller;

    public PlayerControlClickListener(PlayerController controller, int label) {
        this.action = label;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                if (controller.eventListener != null) {
                    controller.eventListener.subSpeedClick();
                }
            }
            // 현재 위치부터 반복 구간(A-B)을 계산하고 반복 모드를 전환
            case 1 -> {
                LOG log = LOG.INSTANCE;
                Player player = controller.player;
                log.info("total duration : " + (player != null ? Long.valueOf(player.getDuration()) : null));
                // Narrowed to int for the seek bar API. With no player, the duration is 0 and the
                // start is -1.
                int totalDuration = controller.player != null ? (int) controller.player.getDuration() : 0;
                long startTime = controller.player != null ? controller.player.getCurrentPosition() : -1L;
                log.info("currentPosition: " + startTime + ", totalDuration: " + totalDuration);
                // The cast truncates toward zero: a 1,234,567 ms track gives 61,728 ms.
                int fivePercentDuration = (int) (totalDuration * 0.05);
                // The span is 5% of the length but never below 30 s. For example, a 20 min track
                // (1,200,000 ms) gives 60,000 ms, while a 2 min track gives 6,000, so 30,000 is
                // used.
                int repeatDuration = Math.max(fivePercentDuration, 30000);
                log.info("fivePercentDuration: " + fivePercentDuration + " ms, thirtySeconds: 30000 ms, repeatDuration: "
                        + repeatDuration + " ms");
                long endTime = repeatDuration + startTime;
                long durationMs = totalDuration;
                // 구간 끝이 전체 길이를 넘으면 끝에 맞춰 앞으로 당김
                if (endTime > durationMs) {
                    long adjustedStart = totalDuration - repeatDuration;
                    // When the span is longer than the clip, A is clamped to 0. For example, a
                    // 20,000 ms clip with a 30,000 span gives -10,000, clamped to 0, so A-B covers
                    // 0 to 20,000. With no player, both A and B end up 0.
                    if (adjustedStart < 0L) {
                        adjustedStart = 0L;
                    }
                    log.info("Adjusted times due to exceeding duration - startTime: " + adjustedStart + ", endTime: "
                            + durationMs);
                    startTime = adjustedStart;
                    endTime = durationMs;
                }
                controller.repeatA = startTime;
                controller.repeatB = endTime;
                log.info("Final repeat range - A: " + controller.repeatA + " ms (" + controller.repeatA / 1000L
                        + "s), B: " + controller.repeatB + " ms (" + controller.repeatB / 1000L + "s), duration: "
                        + (controller.repeatB - controller.repeatA) / 1000L + "s");
                // The listener gets repeatEnabled as it was before the toggle below, so it
                // receives the old state.
                if (controller.eventListener != null) {
                    controller.eventListener.onRepeatToggleAndSetRequested(controller.repeatEnabled);
                }
                // XOR with true flips the flag, so each click alternates repeat on and off while
                // the range is recomputed every time.
                controller.repeatEnabled ^= true;
                LayoutPlayerControllerBinding binding = controller.binding;
                if (binding != null && binding.drsbSubController != null) {
                    DoubleValueSeekBarView seekBar = binding.drsbSubController;
                    seekBar.setMinValue(0);
                    seekBar.setMaxValue(totalDuration);
                    // Both thumbs move in 1,000 ms steps across a bar that spans 0 to the whole
                    // duration.
                    seekBar.setMinStep(1000);
                    seekBar.setMaxStep(1000);
                    // coerceIn keeps A within 0 to total and B within A to total, so the bar never
                    // receives a minimum above its maximum.
                    int currentMin = RangesKt.coerceIn((int) controller.repeatA, 0, totalDuration);
                    int currentMax = RangesKt.coerceIn((int) controller.repeatB, currentMin, totalDuration);
                    seekBar.setCurrentMinValue(currentMin);
                    seekBar.setCurrentMaxValue(currentMax);
                    log.info("drsbSubController initialized: minValue=" + seekBar.getMinValue() + ", maxValue="
                            + seekBar.getMaxValue() + ", currentMinValue=" + seekBar.getCurrentMinValue() + " (" + currentMin
                            + "), currentMaxValue=" + seekBar.getCurrentMaxValue() + " (" + currentMax + "), minStep="
                            + seekBar.getMinStep() + ", maxStep=" + seekBar.getMaxStep());
                }
                // The UI is updated with the state after the flip, unlike the listener call above.
                controller.setRepeatUI(controller.repeatEnabled);
            }
            case 2 -> {
                if (controller.playerFragment != null) {
                    controller.playerFragment.toggleMultiViewPlayer();
                }
            }
            case 3 -> {
                if (controller.eventListener != null) {
                    controller.eventListener.backClick();
                }
            }
            case 4 -> {
                LOG.INSTANCE.info("pausePlayer Click");
                controller.showPausedUi();
            }
            case 5 -> {
                LOG.INSTANCE.info("playPlayer Click");
                controller.playPlayer();
            }
            // 10초 뒤로가기
            case 6 -> {
                if (controller.player != null) {
                    // Rewinding near the start clamps to 0: at 4,000 ms the target is 0, not
                    // -6,000.
                    controller.player.seekTo(Math.max(0L, controller.player.getCurrentPosition() - 10_000L));
                }
            }
            // 10초 앞으로가기 (전체 길이를 넘지 않음)
            case 7 -> {
                if (controller.player != null) {
                    long seekTarget = controller.player.getCurrentPosition() + 10000L;
                    // A forward seek stops at the duration: at 55,000 ms in a 60,000 ms track the
                    // target is 60,000.
                    if (seekTarget > controller.player.getDuration()) {
                        seekTarget = controller.player.getDuration();
                    }
                    controller.player.seekTo(seekTarget);
                }
            }
            case 8 -> {
                LOG.INSTANCE.info("settingClick");
                if (controller.eventListener != null) {
                    controller.eventListener.showPopUp();
                }
            }
            case 9 -> {
                if (controller.eventListener != null) {
                    controller.eventListener.onToggleFullScreen();
                }
            }
            case 10 -> {
                if (controller.eventListener != null) {
                    controller.eventListener.closeDivideCLick();
                }
            }
            case 11 -> {
                LOG.INSTANCE.info("AD Play button clicked directly");
                controller.playPlayer();
            }
            case 12 -> {
                LOG.INSTANCE.info("AD Pause button clicked directly");
                controller.showPausedUi();
            }
            case 13 -> {
                LOG.INSTANCE.info("AD playClick from binding");
                controller.playPlayer();
            }
            case 14 -> {
                LOG.INSTANCE.info("AD pauseClick from binding");
                controller.showPausedUi();
            }
            case 15 -> {
                // pipButton's click listener is this one (the binding sets it), so it is not clicked again here.
                if (controller.eventListener != null) {
                    controller.eventListener.pipClick();
                }
            }
            // 잠금: 잠금 해제 버튼만 남기고 나머지 컨트롤 숨김
            case 16 -> {
                // Mode 1 or 2 uses the vod views and mode 3 the live views. The vod control icon
                // becomes INVISIBLE and keeps its space, while the live one becomes GONE. Any
                // other mode changes no view.
                final int mode = controller.controllerMode;
                final LayoutPlayerControllerBinding binding = controller.binding;
                if (mode == 1 || mode == 2) {
                    if (binding != null && binding.vodUnlockButton != null) binding.vodUnlockButton.setVisibility(View.VISIBLE);
                    if (binding != null && binding.vodLockButton != null) binding.vodLockButton.setVisibility(View.GONE);
                    if (binding != null && binding.vodAltIcon != null) binding.vodAltIcon.setVisibility(View.GONE);
                    if (binding != null && binding.vodControlIcon != null) binding.vodControlIcon.setVisibility(View.INVISIBLE);
                    if (binding != null && binding.vodControlLayout != null) binding.vodControlLayout.setVisibility(View.GONE);
                } else if (mode == 3) {
                    if (binding != null && binding.liveUnlockButton != null) binding.liveUnlockButton.setVisibility(View.VISIBLE);
                    if (binding != null && binding.liveLockButton != null) binding.liveLockButton.setVisibility(View.GONE);
                    if (binding != null && binding.liveAltIcon != null) binding.liveAltIcon.setVisibility(View.GONE);
                    if (binding != null && binding.liveControlIcon != null) binding.liveControlIcon.setVisibility(View.GONE);
                    if (binding != null && binding.liveControlLayout != null) binding.liveControlLayout.setVisibility(View.GONE);
                }
                // lockClick is called after the views change, and it is called for every mode,
                // including ones that changed nothing.
                if (controller.eventListener != null) {
                    controller.eventListener.lockClick();
                }
            }
            // 잠금 해제: 컨트롤 다시 표시
            case 17 -> {
                final int mode = controller.controllerMode;
                final LayoutPlayerControllerBinding binding = controller.binding;
                // Unlocking reverses the lock swap, except that both alt icons stay GONE in the
                // lock and unlock states alike.
                if (mode == 1 || mode == 2) {
                    if (binding != null && binding.vodUnlockButton != null) binding.vodUnlockButton.setVisibility(View.GONE);
                    if (binding != null && binding.vodLockButton != null) binding.vodLockButton.setVisibility(View.VISIBLE);
                    if (binding != null && binding.vodAltIcon != null) binding.vodAltIcon.setVisibility(View.GONE);
                    if (binding != null && binding.vodControlIcon != null) binding.vodControlIcon.setVisibility(View.VISIBLE);
                    if (binding != null && binding.vodControlLayout != null) binding.vodControlLayout.setVisibility(View.VISIBLE);
                } else if (mode == 3) {
                    if (binding != null && binding.liveUnlockButton != null) binding.liveUnlockButton.setVisibility(View.GONE);
                    if (binding != null && binding.liveLockButton != null) binding.liveLockButton.setVisibility(View.VISIBLE);
                    if (binding != null && binding.liveAltIcon != null) binding.liveAltIcon.setVisibility(View.GONE);
                    if (binding != null && binding.liveControlIcon != null) binding.liveControlIcon.setVisibility(View.VISIBLE);
                    if (binding != null && binding.liveControlLayout != null) binding.liveControlLayout.setVisibility(View.VISIBLE);
                }
                if (controller.eventListener != null) {
                    controller.eventListener.unlockClick();
                }
            }
            case 18 -> {
                if (controller.eventListener != null) {
                    controller.eventListener.chatClick();
                }
            }
            // Any label not listed, 19 and above or negative, calls replyCLick.
            default -> {
                if (controller.eventListener != null) controller.eventListener.replyCLick();
            }
        }
    }
}
