/*
 * Waits on its reference queue forever, dropping each enqueued reference from pendingRefs, running
 * its cleanUp when it is Cleanable, then clearing it.
 */
package util.ref;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashSet;

public final class ReferenceCleanerThread extends Thread {
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    public final HashSet pendingRefs = new HashSet();

    @Override
    public final void run() {
        while (true) {
            // Interrupts and RuntimeExceptions from cleanUp are caught inside the loop, so one
            // failing cleanup does not end the thread.
            try {
                // Blocks until the garbage collector enqueues a reference.
                Reference<?> reference = this.referenceQueue.remove();
                synchronized (this) {
                    this.pendingRefs.remove(reference);
                }
                if (reference instanceof Cleanable) {
                    ((Cleanable) reference).cleanUp();
                }
                reference.clear();
            } catch (InterruptedException unused) {
            } catch (RuntimeException unused) {
            }
        }
    }
}
