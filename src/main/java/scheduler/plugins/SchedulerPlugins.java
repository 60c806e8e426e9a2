/*
 * Forces four RxJava schedulers to be created when this class loads and exposes the single-thread
 * one as defaultScheduler. Each holder class builds its scheduler on first access to its instance
 * field, so the static block fixes the order: new-thread, io, single, SchedulerConfig, then
 * computation. Any failure is rethrown as an unchecked throwable through Exceptions.propagate,
 * which makes initialization of this class fail.
 */
package scheduler.plugins;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;

import schedulers.SchedulerConfig;

import java.util.Objects;

public final class SchedulerPlugins {
    /**
     * The same object as SingleHolder.instance, so all callers share that one scheduler.
     */
    public static final SingleScheduler defaultScheduler;

    static {
        try {
            Objects.requireNonNull(NewThreadHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw Exceptions.propagate(th);
        }
        try {
            Objects.requireNonNull(IoHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw Exceptions.propagate(th);
        }
        SingleScheduler singleScheduler;
        try {
            singleScheduler = SingleHolder.instance;
            Objects.requireNonNull(singleScheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw Exceptions.propagate(th);
        }
        defaultScheduler = singleScheduler;
        // read only to initialize SchedulerConfig
        int mask = SchedulerConfig.mask;
        // Runs only after SchedulerConfig has been initialized, so that class is loaded before the
        // computation scheduler is built.
        try {
            Objects.requireNonNull(ComputationHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw Exceptions.propagate(th);
        }
    }

    /**
     * Holder classes rely on the JVM's lazy class initialization, so each scheduler is built once,
     * under the JVM's init lock, when first touched.
     */
    public static final class ComputationHolder {
        public static final ComputationScheduler instance = new ComputationScheduler();
    }

    public static final class SingleHolder {
        public static final SingleScheduler instance = new SingleScheduler();
    }

    public static final class IoHolder {
        public static final IoScheduler instance = new IoScheduler();
    }

    public static final class NewThreadHolder {
        public static final NewThreadScheduler instance = new NewThreadScheduler();
    }
}
