/*
 * Lazily creates one shared AppComponents for the process and hands the same object to every
 * caller. Creation and reads both lock on INSTANCE, so concurrent first calls cannot build two.
 * Only the first call's context is used; later arguments are ignored.
 */
package app.util;

import android.content.Context;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE;
    public AppComponents instance;

    static {
        InstanceHolder instanceHolder = new InstanceHolder();
        instanceHolder.instance = null;
        INSTANCE = instanceHolder;
    }

    public static AppComponents getInstance(Context context) {
        AppComponents appComponents;
        InstanceHolder instanceHolder = INSTANCE;
        synchronized (instanceHolder) {
            if (instanceHolder.instance == null) {
                // Prefers the application context so the cached object does not keep the caller's
                // shorter-lived context.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                instanceHolder.instance = new AppComponents(context);
            }
            appComponents = instanceHolder.instance;
        }
        return appComponents;
    }
}
