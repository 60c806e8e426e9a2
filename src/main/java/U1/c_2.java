package U1;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import callbacks.ResultCallback;

/**
 * A result that a licence request hands over (FreeLicenseTask's resultFuture): get() waits for
 * the value or the error.
 */
public final class c_2<T> extends ResultCallback<T> {

    public final CountDownLatch done = new CountDownLatch(1);
    public volatile T value;
    public volatile Throwable error;

    public c_2() {
        super(0);
    }

    @Override
    public void onResult(T value) {
        this.value = value;
        done.countDown();
    }

    @Override
    public void onError(Throwable e) {
        this.error = e;
        done.countDown();
    }

    public T get() throws InterruptedException, ExecutionException {
        done.await();
        if (error != null) {
            throw new ExecutionException(error);
        }
        return value;
    }
}
