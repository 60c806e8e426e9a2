/*
 * Creates RxJava's standard schedulers in the static initializer by handing RxJavaPlugins a
 * Callable for each; initSingleScheduler and its siblings call the Callable unless an init handler
 * is installed, which then receives it instead. Each Callable reads a holder class whose static
 * field builds one scheduler when that class is first loaded, so each scheduler instance is made
 * at most once. The single, computation and IO results are kept in the three fields, and the
 * new-thread result is not stored.
 */
package lazy.providers;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class LazyProviders {
    public static final Scheduler secondaryLazy;
    public static final Scheduler primaryLazy;
    public static final Scheduler tertiaryLazy;

    static {
        // Initialized in this order: single, computation, IO, trampoline, then new thread,
        // independent of the field declaration order.
        primaryLazy = RxJavaPlugins.initSingleScheduler(new PrimaryProvider());
        secondaryLazy = RxJavaPlugins.initComputationScheduler(new SecondaryProvider());
        tertiaryLazy = RxJavaPlugins.initIoScheduler(new TertiaryProvider());
        // the read makes sure TrampolineScheduler is initialized here
        TrampolineScheduler value = TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new ExtraProvider());
    }

    public static final class SecondaryHolder {
        public static final ComputationScheduler INSTANCE = new ComputationScheduler();
    }

    public static final class TertiaryHolder {
        public static final IoScheduler INSTANCE = new IoScheduler();
    }

    public static final class ExtraHolder {
        public static final NewThreadScheduler INSTANCE = new NewThreadScheduler();
    }

    public static final class PrimaryHolder {
        public static final SingleScheduler INSTANCE = new SingleScheduler();
    }

    public static final class SecondaryProvider implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            return SecondaryHolder.INSTANCE;
        }
    }

    public static final class TertiaryProvider implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            return TertiaryHolder.INSTANCE;
        }
    }

    public static final class ExtraProvider implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            return ExtraHolder.INSTANCE;
        }
    }


    public static final class PrimaryProvider implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            return PrimaryHolder.INSTANCE;
        }
    }
}
