/*
 * Runs a registered cancel action at most once and tracks whether that action is still running.
 * cancel2 sets closed and running under this object's monitor, runs the handle outside the lock,
 * then clears running and wakes any threads waiting on this monitor.
 */
package app.compat;

import cancel.CancelHandle;
import cancel.Cancellable;

import androidx.fragment.app.x_2;

public final class CancellableGuard {

    /** 是否已取消。 */
    public boolean closed;
    /** 取消回呼是否正在執行。 */
    public boolean running;

    /** 已註冊的取消操作。 */
    public CancelHandle handle;

    public final void cancel2() {
        CancelHandle action;
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            running = true;
            action = handle;
        }

        if (action != null) {
            try {
                // With no task, the handle's cancellable is cancelled and then its onCancel
                // runnable runs; a non-null task runs instead of both.
                x_2 blocking = (x_2) action.task;
                if (blocking == null) {
                    ((Cancellable) action.cancellable).cancel();
                    ((Runnable) action.onCancel).run();
                } else {
                    blocking.run();
                }
            } finally {
                // Inside finally, so waiters are woken even when the action throws.
                synchronized (this) {
                    running = false;
                    notifyAll();
                }
            }
        } else {
            synchronized (this) {
                running = false;
                notifyAll();
            }
        }
    }
}
