package push;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the push SDK's context holder: the activity that shows incoming pushes in the
 * foreground, if any.
 */
public final class PushContext {
    private static final PushContext instance = new PushContext();

    public WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static PushContext getInstance() {
        return instance;
    }
}
