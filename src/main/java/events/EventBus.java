package events;

import android.os.Bundle;

import app.darkmode.ThemeManager;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.settings_manager.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import navigation.NavigationBridge;

/**
 * The process-wide holder the screens read their managers from (set once by the app's start; a
 * getter returns null until then), and the analytics event sink that getInstance returns.
 * Instances built with a kind (the registry's and the log hook's) carry only that kind.
 */
public final class EventBus {
    public static DownloadController downloadController;
    public static SettingsManager settingsManager;
    public static ThemeManager themeManager;
    /**
     * The quiz manager: its controller is the quiz presenter.
     */
    public static NavigationBridge quizManager;

    private static final EventBus instance = new EventBus(0);

    public final int kind;
    /**
     * The events fired so far, oldest first; nothing sends them anywhere.
     */
    public final List<Bundle> events = new ArrayList<>();

    public EventBus(int kind) {
        this.kind = kind;
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void fire(Bundle event) {
        synchronized (this.events) {
            this.events.add(event);
        }
    }

    public static DownloadController getDownloadController() {
        return downloadController;
    }

    public static DownloadController getController() {
        return downloadController;
    }

    public static SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public static ThemeManager getThemeManager() {
        return themeManager;
    }
}
