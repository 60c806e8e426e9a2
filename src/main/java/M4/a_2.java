/*
 * Abstract base that pairs an atomic integer state with a queue-style disposable whose offer
 * method always throws.
 */
package M4;

import io.reactivex.internal.fuseable.QueueDisposable;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class a_2<T> extends AtomicInteger implements QueueDisposable<T> {
    // This queue never accepts offered values
    @Override
    public final boolean offer(T o) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
