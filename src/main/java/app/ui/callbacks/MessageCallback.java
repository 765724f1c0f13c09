/*
 * Handler callback selected by mode. The default mode recycles Glide resources sent through the
 * handler, and mode 0 takes messages whose what is 0 or 1.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

public final class MessageCallback implements Handler.Callback {
    public final int mode;

    public MessageCallback(int mode) {
        this.mode = mode;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        switch (this.mode) {
            case 0:
                int what = msg.what;
                // In mode 0, any what other than 0 and 1 is declined with false.
                if (what != 0) {
                    if (what != 1) {
                        return false;
                    }
                    msg.obj.getClass();
                    throw new ClassCastException();
                }
                msg.obj.getClass();
                throw new ClassCastException();
            default:
                // Only what 1 carries a Resource; it is recycled and the message is consumed, and
                // other messages are left to the Handler.
                if (msg.what != 1) {
                    return false;
                }
                ((Resource) msg.obj).recycle();
                return true;
        }
    }
}
