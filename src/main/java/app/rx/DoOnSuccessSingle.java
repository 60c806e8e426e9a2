/*
 * Wraps a source so that a side-effect consumer sees each success value before it moves on.
 * Subscribing wraps the downstream in DoOnSuccessObserver, which forwards onSubscribe and onError
 * unchanged and only intercepts onSuccess.
 */
package app.rx;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Single that passes each success value to the consumer before forwarding it.
 */

public final class DoOnSuccessSingle<T> extends Single<T> {

    public final SingleSource<T> source;
    public final Consumer<? super T> consumer;

    public DoOnSuccessSingle(@NonNull SingleSource source, @NonNull Consumer completableConsumer) {
        this.source = source;
        this.consumer = completableConsumer;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void subscribeActual(final SingleObserver<? super T> observer) {
        DoOnSuccessObserver doObserver = new DoOnSuccessObserver(observer);
        this.source.subscribe(doObserver);
    }

    public final class DoOnSuccessObserver implements SingleObserver<T> {

        public final SingleObserver<? super T> downstream;

        public DoOnSuccessObserver(SingleObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public final void onSubscribe(@NonNull Disposable handle) {
            // The upstream disposable is passed on as is, so disposing downstream disposes the
            // source directly.
            this.downstream.onSubscribe(handle);
        }

        @Override
        public final void onSuccess(@NonNull T value) {
            SingleObserver<? super T> observer = this.downstream;
            Consumer<? super T> consumer = DoOnSuccessSingle.this.consumer;

            try {
                // If the consumer throws, the value is dropped and the downstream gets onError
                // instead of onSuccess, so it never sees both.
                consumer.accept(value);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                observer.onError(e);
                return;
            }

            this.downstream.onSuccess(value);
        }

        @Override
        public final void onError(@NonNull Throwable exception) {
            this.downstream.onError(exception);
        }
    }
}
