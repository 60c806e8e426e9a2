/*
 * Subscribes to a source, maps its success value through the mapper to a second SingleSource, and
 * relays that source's success or error. FlatMapObserver handles the first stage and is the
 * Disposable given downstream. ResumeObserver handles the second stage and moves the inner
 * subscription into the parent's reference, so one dispose call cancels whichever stage is
 * running.
 */
package app.rx;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Single that maps the source's success value to another SingleSource and emits that source's result.
 */

public final class FlatMapSingle<T, R> extends Single<R> {

    public final Function<? super T, ? extends SingleSource<? extends R>> mapper;
    public final SingleSource<? extends T> source;

    public FlatMapSingle(Single source, Function function) {
        this.source = source;
        this.mapper = function;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void subscribeActual(final SingleObserver<? super R> observer) {
        final FlatMapObserver<T, R> parent = new FlatMapObserver<T, R>(observer, mapper);
        this.source.subscribe(parent);
    }

    public static final class FlatMapObserver<T, R> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {

        public final SingleObserver<? super R> downstream;
        public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

        public FlatMapObserver(SingleObserver<? super R> actual, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        public final boolean isDisposed() {
            return this.get() == DisposableHelper.DISPOSED;
        }

        @Override
        public final void onSubscribe(@NonNull Disposable handle) {
            // setOnce accepts only the first upstream; a later one is disposed, so downstream sees
            // onSubscribe exactly once.
            if (DisposableHelper.setOnce(this, handle)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onSuccess(@NonNull T value) {
            final SingleObserver<? super R> observer = this.downstream;

            SingleSource<? extends R> ss;
            try {
                // A mapper that throws or returns null ends the chain with onError on downstream.
                ss = Objects.requireNonNull(this.mapper.apply(value), "The single returned by the mapper is null");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                observer.onError(e);
                return;
            }

            // Skipped after dispose, so no second subscription starts and downstream hears nothing
            // more.
            if (!isDisposed()) {
                ss.subscribe(new ResumeObserver<R>(this, observer));
            }
        }

        @Override
        public final void onError(@NonNull Throwable exception) {
            this.downstream.onError(exception);
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
        }

        /**
         * Observes the mapped source and forwards its result downstream. It shares the parent's
         * reference instead of owning one.
         */
        public static final class ResumeObserver<R> implements SingleObserver<R> {

            public final AtomicReference<Disposable> parent;
            public final SingleObserver<? super R> downstream;

            public ResumeObserver(AtomicReference<Disposable> parent, SingleObserver<? super R> downstream) {
                this.parent = parent;
                this.downstream = downstream;
            }

            @Override
            public final void onSubscribe(@NonNull Disposable handle) {
                // replace drops the finished first upstream from the reference, without disposing
                // it, and keeps the inner one, so a dispose on the parent cancels the inner
                // source. If the parent was already disposed, the inner one is disposed
                // immediately.
                DisposableHelper.replace(this.parent, handle);
            }

            @Override
            public final void onSuccess(@NonNull R value) {
                this.downstream.onSuccess(value);
            }

            @Override
            public final void onError(@NonNull Throwable exception) {
                this.downstream.onError(exception);
            }
        }
    }
}
