package app.provider;

/**
 * Uses the double-checked locking idiom to retain an instance of a provided
 * object per component instance.
 */
public final class DoubleCheck<T> implements javax.inject.Provider<T> {
    /*
     * Guarded by "this", but has a benign race (DCL) on the read when first
     * accessed.
     */
    public static final Object UNINITIALIZED = new Object();
    /**
     * delegate is nulled after the first successful get, so it is only read while instance is
     * UNINITIALIZED.
     */
    public volatile javax.inject.Provider<T> delegate;
    /**
     * instance is volatile so the unlocked first read in get sees a fully stored result.
     */
    public volatile Object instance;

    @SuppressWarnings("unchecked") // cast only happens when result comes from the factory
    @Override
    public final T get() {
        Object result = instance;
        // Once initialized, get takes no lock.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // This runs while holding this monitor. Monitors are reentrant, so a recursive
                    // get on the same thread gets through.
                    result = delegate.get();
                    /*
                     * A recursive call may already have stored an instance;
                     * it must be the same one.
                     */
                    Object currentInstance = instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: "
                                        + currentInstance + " & " + result + ". This is likely due to a circular dependency."
                        );
                    }

                    instance = result;

                    // Null out the reference to the provider. We are never going to need it again, so we can make it
                    // eligible for GC.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }

    /**
     * Returns a {@link javax.inject.Provider} that caches the value from the given delegate provider.
     */
    public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> of(P delegate) {
        // Wrapping a DoubleCheck again would only add a second lock and cache.
        if (delegate instanceof DoubleCheck) {
            return delegate;
        }
        DoubleCheck<T> doubleCheck = new DoubleCheck<>();
        // instance must start as UNINITIALIZED. Left at null, get would return null without ever
        // calling the delegate.
        doubleCheck.instance = UNINITIALIZED;
        doubleCheck.delegate = delegate;
        return doubleCheck;
    }
}
