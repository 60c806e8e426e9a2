package callbacks;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Observer of a Completable or a Single. kind tells the subclass's use apart (0 completion, 1
 * result, 2 success value). A value goes to onResult unless onSuccess is overridden; an error not
 * handled by the subclass goes to RxJavaPlugins.
 */
public abstract class ResultCallback<T> implements CompletableObserver, SingleObserver<T>, Disposable {
    public final int kind;
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(upstream, d);
    }

    @Override
    public void onSuccess(T value) {
        onResult(value);
    }

    public void onResult(T value) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        RxJavaPlugins.onError(e);
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }
}
