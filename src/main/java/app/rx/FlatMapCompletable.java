/*
 * Subscribes to a Single, maps its success value to a CompletableSource through the mapper, and
 * then completes or fails along with that source. A single FlatMapCompletableObserver plays three
 * roles: it observes the Single, then the mapped Completable, and it is also the Disposable handed
 * downstream. Its reference holds whichever upstream is current, so dispose reaches the Single
 * first and the inner Completable later.
 */
package app.rx;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Completable that maps the source's success value to a CompletableSource and completes with it.
 */

public final class FlatMapCompletable<T> extends Completable {

    public final SingleSource<T> source;
    public final Function<? super T, ? extends CompletableSource> mapper;

    public FlatMapCompletable(@NonNull SingleSource<T> source, @NonNull Function<? super T, ? extends CompletableSource> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(@NonNull CompletableObserver observer) {
        FlatMapCompletableObserver parent = new FlatMapCompletableObserver(observer, this.mapper);
        // Downstream gets the parent before the source is subscribed, so it can dispose at any
        // point. The parent then holds the Single's disposable, and later the Completable's.
        observer.onSubscribe(parent);
        this.source.subscribe(parent);
    }

    public static final class FlatMapCompletableObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, CompletableObserver, Disposable {

        public final CompletableObserver downstream;
        public final Function<? super T, ? extends CompletableSource> mapper;

        public FlatMapCompletableObserver(CompletableObserver actual, Function<? super T, ? extends CompletableSource> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public final void onSubscribe(@NonNull Disposable handle) {
            // replace swaps in the new upstream without disposing the old one. It runs once for
            // the Single and again for the mapped Completable. If the reference is already
            // disposed, the incoming disposable is disposed at once.
            DisposableHelper.replace(this, handle);
        }

        @Override
        public final void onSuccess(@NonNull T value) {
            CompletableSource cs;
            try {
                // A mapper that throws or returns null leads to onError. The mapped source is
                // subscribed only if downstream has not disposed in the meantime; otherwise
                // nothing more is signalled.
                cs = Objects.requireNonNull(this.mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                this.onError(e);
                return;
            }

            if (!isDisposed()) {
                cs.subscribe(this);
            }
        }

        public final boolean isDisposed() {
            return this.get() == DisposableHelper.DISPOSED;
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public final void onError(@NonNull Throwable exception) {
            // Errors from the Single and from the mapped Completable both arrive here, so
            // downstream cannot tell which stage failed.
            this.downstream.onError(exception);
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }
    }
}
