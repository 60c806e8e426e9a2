/*
 * Runs maintenance on cache e_2 while holding the cache's monitor, the same lock EntrySource
 * takes, and returns -1 on every path. It does nothing when cache.p is false or cache.q is true.
 * Otherwise it calls p0, then calls S and resets m to 0 when I() returns true.
 */
package app.cache;

import java.io.IOException;

public final class CleanupTask extends I5.a_2 {
    public final e_2 cache;

    public CleanupTask(e_2 cache, String name) {
        super(name, true);
        this.cache = cache;
    }

    @Override
    public final long a() {
        e_2 cache = this.cache;
        synchronized (cache) {
            if (!cache.p || cache.q) {
                return -1;
            }
            try {
                cache.p0();
            } catch (Exception e) {
                // An IOException from p0 only sets cache.r, so the I()/S step still runs; any
                // other exception leaves through sneakyThrow.
                if (!(e instanceof IOException)) {
                    throw sneakyThrow(e);
                }
                cache.r = true;
            }
            try {
                if (cache.I()) {
                    cache.S();
                    cache.m = 0;
                }
            } catch (IOException e2) {
                // An IOException from I() or S sets cache.s and replaces cache.k with A3.c_2.e(new
                // T5.d_2()) instead of propagating.
                cache.s = true;
                cache.k = A3.c_2.e(new T5.d_2());
            }
            return -1;
        }
    }

    // Rethrows any throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
