/*
 * Asks the supplier for a new source on every subscribe and subscribes the observer straight to
 * it, so each subscriber gets its own run.
 */
package app.rx;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import java.util.Objects;

/**
 * Single that obtains its source from the supplier for every subscriber.
 */

public final class DeferredSingle<T> extends Single<T> {

    public final Supplier<? extends SingleSource<? extends T>> supplier;

    public DeferredSingle(@NonNull Supplier<? extends SingleSource<? extends T>> singleSupplier) {
        supplier = singleSupplier;
    }

    @Override
    public final void subscribeActual(@NonNull SingleObserver<? super T> observer) {
        SingleSource<? extends T> ss;
        try {
            // If the supplier throws or returns null, the observer still gets onSubscribe with an
            // empty disposable before onError, as the Single protocol requires. Fatal errors are
            // rethrown by throwIfFatal instead of being delivered.
            ss = Objects.requireNonNull(supplier.get(), "The singleSupplier returned a null SingleSource");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            observer.onSubscribe(EmptyDisposable.INSTANCE);
            observer.onError(ex);
            return;
        }
        ss.subscribe(observer);
    }
}
