package com.galmefen.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galmefen.settings_manager.SettingsController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics service, which can't be reached here: it records the events it is
 * given, in order, and sends them nowhere.
 */
public final class RecordingAnalytics extends Analytics {
    public final List<AnalyticsEvent> events = Collections.synchronizedList(new ArrayList<AnalyticsEvent>());

    @Override
    public void sendEvent(@NonNull AnalyticsEvent analyticsEvent) {
        events.add(analyticsEvent);
    }

    @Override
    void onInitialize(@NonNull Context context, @NonNull SettingsController settingsController) {
    }
}
