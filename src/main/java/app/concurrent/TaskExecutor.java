/*
 * Contract for sending runnables to the main thread or to a serial background queue.
 */
package app.concurrent;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

public interface TaskExecutor {

    Executor getMainThreadExecutor();

    void executeOnBackground(Runnable runnable);

    SerialExecutorImpl getSerialExecutor();
}
