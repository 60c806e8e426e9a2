package threading;

import android.os.Looper;

/**
 * Guards state that only the main thread may touch.
 */
public final class ThreadCheck {
    private ThreadCheck() {
    }

    /**
     * Throws IllegalStateException when called off the main thread.
     */
    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
