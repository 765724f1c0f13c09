/*
 * One object serving two callback roles: as a view touch listener it passes index to the side
 * sheet behavior held in payload and consumes the touch, and as a media3 ListenerSet event it
 * forwards payload, index and the listener to a SimpleBasePlayer static method chosen by kind.
 */
package app.sidesheet;

import viewaction.ViewTouchListener;

import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * 同時實作 View 動作與播放器監聽事件的分派類別，依 kind 選擇播放器事件。
 */
public final class ActionDispatcher implements ViewTouchListener, ListenerSet.Event {

    public final Object payload;
    public final int index;
    public final int kind;

    public ActionDispatcher(Object payload, int index, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public boolean onViewTouch(View view) {
        ((SideSheetBehavior) payload).v(index);
        // Returning true reports the touch as handled.
        return true;
    }

    @Override
    public void invoke(Object obj) {
        switch (kind) {
            case 1 -> SimpleBasePlayer.A((MediaItem) payload, index, (Player.Listener) obj);
            // Any kind but 1 expects payload to be a SimpleBasePlayer.State; a payload of another
            // type makes the cast throw.
            default -> SimpleBasePlayer.V((SimpleBasePlayer.State) payload, index, (Player.Listener) obj);
        }
    }
}
