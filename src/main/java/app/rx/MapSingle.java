/*
 * Applies the mapper to the source's success value and emits the result. MapObserver sits between
 * the source and downstream: it forwards onSubscribe and onError unchanged and transforms only
 * onSuccess.
 */
package app.rx;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;

import java.util.Objects;

/**
 * Single that maps the source's success value with the given function.
 */

public final class MapSingle<T, R> extends Single<R> {

    public final SingleSource<? extends T> source;

    public final Function<? super T, ? extends R> mapper;

    public MapSingle(SingleSource<? extends T> source, Function<? super T, ? extends R> function) {
        this.source = source;
        this.mapper = function;
    }

    @Override
    public final void subscribeActual(@NonNull SingleObserver<? super R> observer) {
        MapObserver<T, R> mapObserver = new MapObserver<>(observer, this.mapper);
        this.source.subscribe(mapObserver);
    }

    public static final class MapObserver<T, R> implements SingleObserver<T> {

        public final SingleObserver<? super R> downstream;
        public final Function<? super T, ? extends R> mapper;

        public MapObserver(SingleObserver<? super R> value, Function<? super T, ? extends R> function) {
            this.downstream = value;
            this.mapper = function;
        }

        @Override
        public final void onSubscribe(@NonNull Disposable handle) {
            // The source's disposable goes straight downstream, so this operator keeps no disposal
            // state of its own.
            this.downstream.onSubscribe(handle);
        }

        @Override
        public final void onError(@NonNull Throwable exception) {
            this.downstream.onError(exception);
        }

        @Override
        public final void onSuccess(@NonNull T value) {
            R r;
            try {
                // A mapper that throws or returns null is reported through onError rather than
                // onSuccess. For example, mapping 5 with x -> x * 2 emits 10, while a mapper
                // returning null yields a NullPointerException carrying this message.
                r = Objects.requireNonNull(this.mapper.apply(value), "The mapper function returned a null value.");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                this.onError(e);
                return;
            }
            this.downstream.onSuccess(r);
        }
    }
}
