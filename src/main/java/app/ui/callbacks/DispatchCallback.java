/*
 * Handler callback whose behaviour depends on mode. Mode 0 treats owner as a BuilderFactory, and
 * any other mode treats it as a MessageDispatcher that receives DispatchItem payloads.
 */
package app.ui.callbacks;

import builder.BuilderFactory;

import android.os.Handler;
import android.os.Message;

import dispatch.DispatchItem;
import dispatch.MessageDispatcher;

public final class DispatchCallback implements Handler.Callback {
    public final int mode;
    public final Object owner;

    public DispatchCallback(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        int type = this.mode;
        boolean consumed = true;
        Object obj = this.owner;
        switch (type) {
            case 0:
                // Mode 0 returns false for every message whose what is not 0, so the Handler's own
                // handleMessage runs for them.
                if (msg.what != 0) {
                    return false;
                }
                BuilderFactory builderFactory = (BuilderFactory) obj;
                if (msg.obj != null) {
                    throw new ClassCastException();
                }
                synchronized (builderFactory.lock) {
                    throw null;
                }
            default:
                int what = msg.what;
                MessageDispatcher dispatcher = (MessageDispatcher) obj;
                // what 1 passes the item to the dispatcher and consumes the message. what 2 only
                // notifies the listener and still returns false, so the Handler's own
                // handleMessage runs as well. Any other what is declined.
                if (what == 1) {
                    dispatcher.dispatch((DispatchItem) msg.obj);
                    return true;
                }
                if (what == 2) {
                    DispatchItem item = (DispatchItem) msg.obj;
                    dispatcher.listener.onDispatch(item);
                }
                consumed = false;
                return consumed;
        }
    }
}
