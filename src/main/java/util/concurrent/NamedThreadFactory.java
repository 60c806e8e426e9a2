/*
 * Creates threads from the platform default factory that run their task wrapped in ActionRunnable,
 * all bearing one identical name with no counter.
 */
package util.concurrent;

import app.news.ActionRunnable;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 一个创建具有给定名称的线程的ThreadFactory
 */

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public NamedThreadFactory(String threadName) {
        // A null name fails here at construction instead of later, when a thread is named.
        Preconditions.checkNotNull(threadName, "Name must not be null");
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Runnable wrappedRunnable = new ActionRunnable(2, runnable);
        Thread thread = defaultFactory.newThread(wrappedRunnable);
        // Overwrites the default factory's numbered name, so every thread from this factory shares
        // one name.
        thread.setName(threadName);
        return thread;
    }
}
