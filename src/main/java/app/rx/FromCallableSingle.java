/*
 * Calls the callable once per subscriber, on the subscribing thread, and emits its value. A
 * dispose before the call skips it, and a dispose during the call suppresses the result.
 */
package app.rx;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Single that emits the value returned by the callable.
 */

public final class FromCallableSingle<T> extends Single<T> {

    public final Callable<? extends T> callable;

    public FromCallableSingle(@NonNull Callable<? extends T> task) {
        this.callable = task;
    }

    @Override
    public final void subscribeActual(@NonNull SingleObserver<? super T> observer) {
        Disposable disposable = Disposable.empty();
        // Downstream may dispose inside onSubscribe, and checking right after avoids calling the
        // callable at all in that case.
        observer.onSubscribe(disposable);
        if (disposable.isDisposed()) {
            return;
        }

        T t;
        try {
            t = Objects.requireNonNull(this.callable.call(), "The callable returned a null value");
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // After a dispose the error has no receiver, so it goes to RxJavaPlugins.onError as
            // undeliverable. A null result travels the same path as a NullPointerException.
            if (!disposable.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }

        if (!disposable.isDisposed()) {
            observer.onSuccess(t);
        }
    }
}
