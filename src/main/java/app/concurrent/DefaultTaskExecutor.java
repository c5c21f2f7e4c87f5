/*
 * Sends work down two paths: main-thread work is posted to a Handler on the main Looper, and
 * background work goes through one SerialExecutorImpl wrapping the executor passed to the
 * constructor. getMainThreadExecutor and postToMainThread both reach that same handler.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

public class DefaultTaskExecutor implements TaskExecutor {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Hands every task to the main thread's handler.
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            postToMainThread(command);
        }
    };

    /**
     * Background tasks pass through this wrapper, so they run one at a time in the order they were
     * submitted, even on a multi-threaded executor.
     */
    private final SerialExecutorImpl serialExecutor;

    public DefaultTaskExecutor(Executor backgroundExecutor) {
        serialExecutor = new SerialExecutorImpl(backgroundExecutor);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainExecutor;
    }

    @Override
    public void executeOnBackground(Runnable runnable) {
        serialExecutor.execute(runnable);
    }

    @Override
    public SerialExecutorImpl getSerialExecutor() {
        return serialExecutor;
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
