/*
 * Reads through a wrapped source and, after each successful read, passes the newly read range of
 * the sink to sink.S together with the cache buffer. At end of stream it closes the cache buffer,
 * and on an IOException it calls callback.a() and rethrows. The closed flag makes that one closing
 * step run at most once, whichever of end of stream, a failed read or close() comes first.
 */
package app.cache;

import T5.A_2;
import T5.s_2;
import T5.z_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class CacheSource implements z_2 {
    public final T5.h_2 source;
    public final c_2 callback;
    public final T5.g_2 buffer;
    public boolean closed;

    public CacheSource(T5.h_2 source, F5.c_2.d_2 callback, s_2 buffer) {
        this.source = source;
        this.callback = callback;
        this.buffer = buffer;
    }

    @Override
    public final long Y(T5.e_2 sink, long byteCount) {
        try {
            x5.f_2.e(sink, "sink");
            long read;
            try {
                read = this.source.Y(sink, byteCount);
            } catch (Exception e) {
                // A failed read abandons the cache entry being written
                if (e instanceof IOException && !this.closed) {
                    this.closed = true;
                    this.callback.a();
                }
                // Other exceptions, or an IOException that arrives after closed is set, pass
                // straight through without touching the callback.
                throw e;
            }
            T5.g_2 cacheBuffer = this.buffer;
            // A result of -1 is passed back as -1 after the cache buffer is closed once. Otherwise
            // the range given to sink.S starts at sink.e minus read, so with sink.e at 8192 and
            // read at 100 it starts at 8092.
            if (read == -1L) {
                if (!this.closed) {
                    this.closed = true;
                    cacheBuffer.close();
                }
                return -1L;
            }
            // Copy the bytes just read into the cache as well
            sink.S(cacheBuffer.b(), sink.e - read, read);
            cacheBuffer.R();
            return read;
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException leave Y through sneakyThrow even though Y
            // declares none; the throw keyword only satisfies the compiler, since sneakyThrow
            // never returns.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() throws IOException {
        // The callback runs only if no earlier step set closed and G5.b_2.i(this,
        // TimeUnit.MILLISECONDS) returns false; the wrapped source is closed in every case.
        if (!this.closed && !G5.b_2.i(this, TimeUnit.MILLISECONDS)) {
            this.closed = true;
            this.callback.a();
        }
        this.source.close();
    }

    @Override
    public final A_2 d() {
        return source.d();
    }

    // Rethrows any throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
