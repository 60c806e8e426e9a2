package com.galmefen.engine.rx;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Moves a pipeline step onto a scheduler: the computation pool or the looper of the caller.
 */
public final class SchedulerTransformer<T> implements ObservableTransformer<T, T> {
    public final Mode mode;
    public final SchedulerType type;

    public SchedulerTransformer(Mode mode, SchedulerType type) {
        this.mode = mode;
        this.type = type;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return mode.apply(upstream, type.createScheduler(Looper.myLooper()), -1L);
    }

    public enum Mode {
        /** The upstream runs on the scheduler. */
        Subscribe,
        /** Items are handed on on the scheduler; with a delay >= 0 each waits that many ms first, so a newer request can cancel it. */
        Observe;

        public <T> Observable<T> apply(Observable<T> upstream, Scheduler scheduler, long delayMillis) {
            if (this == Subscribe) {
                return upstream.subscribeOn(scheduler);
            }
            return delayMillis >= 0 ? upstream.delay(delayMillis, TimeUnit.MILLISECONDS, scheduler) : upstream.observeOn(scheduler);
        }
    }

    public enum SchedulerType {
        Computation,
        /** The looper of the thread that built the pipeline; the main thread without one. */
        Caller;

        public Scheduler createScheduler(Looper looper) {
            if (this == Computation) {
                return Schedulers.computation();
            }
            Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
            return Schedulers.from(handler::post);
        }
    }
}
