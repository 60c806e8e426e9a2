package app;

import app.news.SettingsStore;

/**
 * What the app's screens read from the application: the news source, set by the start-up wiring.
 */
public final class BaseApplication {
    public static SettingsStore settingsStore;

    private BaseApplication() {
    }
}
