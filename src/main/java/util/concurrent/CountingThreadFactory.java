/*
 * Creates threads from the platform default factory, each running its task wrapped in
 * ActionRunnable and named threadName plus a per-factory sequence number, so the first three are
 * "name[0]", "name[1]" and "name[2]".
 */
package util.concurrent;

import app.news.ActionRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class CountingThreadFactory implements ThreadFactory {
    public final String threadName;
    public final AtomicInteger counter = new AtomicInteger();
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public CountingThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // The wrapper is built before the thread, so the thread runs the ActionRunnable, not the
        // raw task.
        Runnable wrappedRunnable = new ActionRunnable(2, runnable);
        Thread thread = defaultFactory.newThread(wrappedRunnable);

        // Starts at 0 and stays unique under concurrent calls.
        int id = counter.getAndIncrement();
        thread.setName(threadName + "[" + id + "]");
        return thread;
    }
}
