/*
 * Abstract analytics backend held as a process-wide singleton. Calling initialize on a backend
 * runs its setup hook and then registers it, so getInstance throws until then and a second
 * registration throws. Because onInitialize is package-private, only classes in this package can
 * implement a backend.
 */
package com.galmefen.analytics;

import android.content.Context;
import androidx.annotation.NonNull;

import com.galmefen.settings_manager.SettingsController;

public abstract class Analytics {
    private static Analytics instance = null;

    @NonNull
    public static Analytics getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("Analytics uninitialized yet");
    }

    private static void setInstance(Analytics analytics) {
        if (instance == null) {
            instance = analytics;
            return;
        }
        throw new IllegalStateException("Analytics already initialized. Multiple instance or initialization unavailable");
    }

    /**
     * Setup runs before registration. A failing onInitialize leaves no instance, and a second call
     * still runs the hook before setInstance throws.
     */
    public final void initialize(@NonNull Context context, @NonNull SettingsController settingsController) {
        onInitialize(context, settingsController);
        setInstance(this);
    }

    public abstract void sendEvent(@NonNull AnalyticsEvent analyticsEvent);

    abstract void onInitialize(@NonNull Context context, @NonNull SettingsController settingsController);
}
