package app.cache;

import T5.k_2;
import T5.x_2;

import java.io.IOException;

import w5.l_2;

/**
 * Turns the first IOException from the delegate into exactly one onError call. After that, every
 * operation is skipped. Non-IO exceptions are rethrown unchanged.
 */
public final class ErrorHandlingSink extends k_2 {
    public final l_2<IOException, l5.g_2> onError;
    public boolean hasFailed;

    public ErrorHandlingSink(x_2 delegate, l_2<? super IOException, l5.g_2> onError) {
        super(delegate);
        x5.f_2.e(delegate, "delegate");
        this.onError = (l_2<IOException, l5.g_2>) onError;
    }

    @Override
    public final void close() {
        // Once failed, close never reaches the delegate again.
        if (this.hasFailed) {
            return;
        }
        try {
            super.close();
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                throw sneakyThrow(e);
            }
            // hasFailed is set before onError, so if the handler writes to or closes this sink
            // again, that call does nothing.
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
            // flush uses the same rule as close: one failure stops all further flushes.
            this.hasFailed = true;
            this.onError.invoke((IOException) e);
        }
    }

    @Override
    public final void q0(T5.e_2 source, long byteCount) {
        x5.f_2.e(source, "source");
        if (this.hasFailed) {
            // After a failure, incoming data is discarded
            source.s(byteCount);
            return;
        }
        try {
            super.q0(source, byteCount);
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
