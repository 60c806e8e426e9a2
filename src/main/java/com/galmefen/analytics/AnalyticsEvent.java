/*
 * Base for analytics events: a fixed name plus a Bundle of parameters that subclasses fill in
 * their constructors.
 */
package com.galmefen.analytics;

import android.os.Bundle;
import androidx.annotation.NonNull;

public abstract class AnalyticsEvent {
    protected final Bundle params = new Bundle();
    private final String name;

    public AnalyticsEvent(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
