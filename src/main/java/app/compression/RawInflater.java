/*
 * Pairs a raw Inflater with an Okio InflaterSource that reads from an in-memory buffer. Callers
 * write compressed bytes into buffer and read them back inflated through inflaterSource. Closing
 * this object closes that source.
 */
package app.compression;

import okio.Okio;

import okio.Buffer;
import okio.InflaterSource;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Inflater;

public final class RawInflater implements Closeable {

    public final Buffer buffer;
    public final Inflater inflater;
    public final InflaterSource inflaterSource;
    public final boolean nowrap;

    public RawInflater(boolean nowrap) {
        this.nowrap = nowrap;
        this.buffer = new Buffer();
        this.inflater = new Inflater(true);
        // The buffer is wrapped as a buffered source, so the inflater pulls its input from
        // whatever has been written into buffer.
        this.inflaterSource = new InflaterSource(Okio.buffer((okio.Source) this.buffer), this.inflater);
    }

    @Override
    public void close() throws IOException {
        inflaterSource.close();
    }
}
