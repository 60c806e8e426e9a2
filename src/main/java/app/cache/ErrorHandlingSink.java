/*
 * Forwards writes, flushes and closes to a delegate sink, turning the first IOException from any
 * of them into one call to onError instead of a thrown exception. From then on hasFailed stays
 * true: write consumes and drops the bytes it is given, and flush and close return at once, so the
 * delegate receives no further calls. Exceptions other than IOException are rethrown unchanged.
 */
package app.cache;

import okio.ForwardingSink;
import okio.Sink;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

public final class ErrorHandlingSink extends ForwardingSink {
    public final Function1<IOException, kotlin.Unit> onError;
    public boolean hasFailed;

    public ErrorHandlingSink(Sink delegate, Function1<? super IOException, kotlin.Unit> onError) {
        super(delegate);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.onError = (Function1<IOException, kotlin.Unit>) onError;
    }

    @Override
    public final void close() {
        if (this.hasFailed) {
            return;
        }
        try {
            super.close();
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                throw sneakyThrow(e);
            }
            // hasFailed is set before onError runs, so a call back into this sink from inside
            // onError is short-circuited.
            this.hasFailed = true;
            this.onError.invoke((IOException) e);
        }
    }

    @Override
    public final void flush() {
        if (this.hasFailed) {
            return;
        }
        try {
            super.flush();
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                throw sneakyThrow(e);
            }
            this.hasFailed = true;
            this.onError.invoke((IOException) e);
        }
    }

    @Override
    public final void write(okio.Buffer source, long byteCount) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "source");
        // Skipping still removes byteCount bytes from source, so the caller's buffer advances as
        // if the write had succeeded.
        if (this.hasFailed) {
            // After a failure, incoming data is discarded
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                throw sneakyThrow(e);
            }
            this.hasFailed = true;
            this.onError.invoke((IOException) e);
        }
    }

    // Rethrows any throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
