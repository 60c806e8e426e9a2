/*
 * Hands the same stored value to each subscriber immediately on subscribe. Because the disposable
 * is empty, disposing cannot stop the emission.
 */
package app.rx;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

/**
 * Single that emits the given value.
 */

public final class JustSingle<T> extends Single<T> {

    public final T value;

    public JustSingle(@NonNull T value) {
        this.value = value;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void subscribeActual(final SingleObserver<? super T> observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(this.value);
    }
}
