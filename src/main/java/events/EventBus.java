package events;

import app.darkmode.ThemeManager;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.settings_manager.SettingsManager;

import navigation.NavigationBridge;

/**
 * Process-wide holder of the managers that screens reach without a reference of their own. The
 * start-up wiring sets each field once; a getter returns null until then.
 */
public final class EventBus {
    public static SettingsManager settingsManager;
    public static ThemeManager themeManager;
    public static DownloadController downloadController;
    /**
     * The quiz manager: its controller is the quiz presenter.
     */
    public static NavigationBridge quizManager;

    public static SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public static ThemeManager getThemeManager() {
        return themeManager;
    }

    public static DownloadController getDownloadController() {
        return downloadController;
    }
}
