/*
 * Analytics backend that does nothing. Initializing it only registers the instance through the
 * base class, and every event sent to it is discarded.
 */
package com.galmefen.analytics;

import android.content.Context;
import androidx.annotation.NonNull;

import com.galmefen.settings_manager.SettingsController;

public final class NoOpAnalytics extends Analytics {
    @Override
    public void sendEvent(@NonNull AnalyticsEvent event) {
    }

    @Override
    void onInitialize(@NonNull Context context, @NonNull SettingsController settingsController) {
    }
}
