/*
 * Wraps a source for one cache entry. On the first close it decrements entry.h under the cache's
 * lock, and it passes the entry to cache.m0 when the count reaches zero and entry.f is set.
 */
package app.cache;

import T5.l_2;
import T5.z_2;

public final class EntrySource extends l_2 {
    public final z_2 source;
    public final e_2 cache;
    public final e_2.b_2 entry;
    public boolean closed;

    public EntrySource(z_2 source, e_2 cache, e_2.b_2 entry) {
        super(source);
        this.source = source;
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final void close() {
        super.close();
        // The closed flag keeps repeated close() calls from decrementing h more than once, so an h
        // of 1 drops to 0 exactly once; super.close() still runs on every call.
        if (!this.closed) {
            this.closed = true;
            e_2 cache = this.cache;
            e_2.b_2 entry = this.entry;
            synchronized (cache) {
                int openCount = entry.h - 1;
                entry.h = openCount;
                // The last reader of a removed entry deletes it
                if (openCount == 0 && entry.f) {
                    cache.m0(entry);
                }
                l5.g_2 unit = l5.g_2.a;
            }
        }
    }
}
