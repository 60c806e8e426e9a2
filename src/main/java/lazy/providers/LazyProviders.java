package lazy.providers;

import K4.k_2;
import K4.l_2;

import java.util.concurrent.Callable;

import v4.s_2;

/**
 * The lazy values are created once, during class initialization of LazyProviders.
 */
public final class LazyProviders {
    public static final s_2 secondaryLazy;
    public static final s_2 primaryLazy;
    public static final s_2 tertiaryLazy;

    static {
        primaryLazy = P4.a_2.a(new PrimaryProvider());
        secondaryLazy = P4.a_2.a(new SecondaryProvider());
        tertiaryLazy = P4.a_2.a(new TertiaryProvider());
        // the read makes sure l_2 is initialized here
        int value = l_2.b;
        P4.a_2.a(new ExtraProvider());
    }

    /**
     * Each holder creates its instance on its provider's first call. JVM class initialization
     * makes that creation one-time and thread-safe.
     */
    public static final class SecondaryHolder {
        public static final K4.a_2 INSTANCE = new K4.a_2();
    }

    public static final class TertiaryHolder {
        public static final K4.d_2 INSTANCE = new K4.d_2();
    }

    public static final class ExtraHolder {
        public static final K4.e_2 INSTANCE = new K4.e_2();
    }

    public static final class PrimaryHolder {
        public static final k_2 INSTANCE = new k_2();
    }

    public static final class SecondaryProvider implements Callable {
        @Override
        public final Object call() {
            return SecondaryHolder.INSTANCE;
        }
    }

    public static final class TertiaryProvider implements Callable {
        @Override
        public final Object call() {
            return TertiaryHolder.INSTANCE;
        }
    }

    public static final class ExtraProvider implements Callable {
        @Override
        public final Object call() {
            return ExtraHolder.INSTANCE;
        }
    }


    public static final class PrimaryProvider implements Callable {
        @Override
        public final Object call() {
            return PrimaryHolder.INSTANCE;
        }
    }
}
