package app.concurrent;

import g2.m_2;

import java.util.concurrent.Executor;

/**
 * Splits work between the Android main thread and background threads.
 */
public interface TaskExecutor {

    Executor getMainThreadExecutor();

    void executeOnBackground(Runnable runnable);

    m_2 getSerialExecutor();
}
