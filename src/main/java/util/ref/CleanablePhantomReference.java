/*
 * Runs a resource's cleanUp once its owner becomes phantom reachable, through one shared daemon
 * thread started when this class loads. register keeps each reference strongly held in pendingRefs
 * until the thread takes it off the queue.
 */
package util.ref;

import java.lang.ref.PhantomReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CleanablePhantomReference<T extends Cleanable> extends PhantomReference<Object> implements Cleanable {
    public static final ReferenceCleanerThread cleanerThread = new ReferenceCleanerThread();

    static {
        cleanerThread.setDaemon(true);
        cleanerThread.start();
    }

    public final T target;
    public final AtomicBoolean cleared = new AtomicBoolean(false);

    public CleanablePhantomReference(Object owner, T target) {
        super(owner, cleanerThread.referenceQueue);

        this.target = target;
    }

    public static <T extends Cleanable> CleanablePhantomReference<T> register(Object owner, T resource) {
        // Same lock the cleaner thread holds while removing from pendingRefs, since HashSet is not
        // thread-safe.
        synchronized (cleanerThread) {
            CleanablePhantomReference<T> reference = new CleanablePhantomReference<T>(owner, resource);
            cleanerThread.pendingRefs.add(reference);
            return reference;
        }
    }

    @Override
    public final void cleanUp() {
        // Only the first cleanUp call, explicit or from the cleaner thread, reaches the target.
        if (cleared.compareAndSet(false, true)) {
            target.cleanUp();
        }
    }
}
