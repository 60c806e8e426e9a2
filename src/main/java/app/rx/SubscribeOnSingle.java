/*
 * First subscribes to the CompletableSource held in scheduler, and only after it completes
 * subscribes to the wrapped source and relays its result. If the Completable fails, the source is
 * never subscribed and the error goes downstream. SubscribeOnObserver is the Disposable handed
 * downstream; it holds the Completable's subscription first and the source's afterwards.
 */
package app.rx;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.observers.ResumeSingleObserver;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Single that subscribes to its source only after the given CompletableSource completes.
 */

public final class SubscribeOnSingle<T> extends Single<T> {

    public final CompletableSource scheduler;
    public final SingleSource<T> source;

    /**
     * The source is typed as DeferredSingle, so its supplier is asked for a fresh source each time
     * the Completable completes.
     */
    public SubscribeOnSingle(DeferredSingle source, CompletableSource scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void subscribeActual(final SingleObserver<? super T> observer) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer, this.source);
        this.scheduler.subscribe(parent);
    }

    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements CompletableObserver, Disposable {

        public final SingleObserver<? super T> downstream;
        public final SingleSource<T> source;

        public SubscribeOnObserver(SingleObserver<? super T> actual, SingleSource<T> source) {
            this.downstream = actual;
            this.source = source;
        }

        @Override
        public final void onComplete() {
            // ResumeSingleObserver forwards the source's result downstream and puts the source's
            // disposable in this reference. A later dispose therefore cancels the source rather
            // than the finished Completable.
            final ResumeSingleObserver observer = new ResumeSingleObserver(this, downstream);
            this.source.subscribe(observer);
        }

        @Override
        public final void onSubscribe(@NonNull Disposable handle) {
            // Only the first upstream is accepted, and downstream learns of this observer once,
            // before any result.
            if (DisposableHelper.setOnce(this, handle)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onError(@NonNull Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public final boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }
}
