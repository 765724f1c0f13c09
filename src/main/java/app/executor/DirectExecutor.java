/*
 * Runs each submitted task synchronously on the calling thread before execute returns.
 */
package app.executor;

import java.util.concurrent.Executor;

/**
 * 在呼叫端執行緒上直接執行任務的 Executor。
 */
public final class DirectExecutor implements Executor {

    /**
     * Shared instance; the class holds no state.
     */
    public static final DirectExecutor DIRECT = new DirectExecutor();

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
