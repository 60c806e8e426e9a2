/*
 * Pairs a raw Deflater with an Okio DeflaterSink whose compressed output collects in an in-memory
 * buffer. Bytes written to deflaterSink come out compressed in buffer, and closing this object
 * closes the sink.
 */
package app.compression;

import okio.DeflaterSink;
import okio.Buffer;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Deflater;

public final class RawDeflater implements Closeable {

    public final Buffer buffer;
    public final Deflater deflater;
    public final DeflaterSink deflaterSink;
    public final boolean nowrap;

    public RawDeflater(boolean nowrap) {
        this.nowrap = nowrap;
        this.buffer = new Buffer();
        // Level -1 is the library's default compression, and true selects raw deflate with no zlib
        // header or checksum, whatever nowrap holds.
        this.deflater = new Deflater(-1, true);
        this.deflaterSink = new DeflaterSink(buffer, deflater);
    }

    @Override
    public void close() throws IOException {
        deflaterSink.close();
    }
}
