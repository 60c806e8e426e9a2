package prefs;

import com.galmefen.settings_manager.SettingsManager;

import settings.SettingReadException;
import settings.SettingTypeException;

/**
 * Reads single settings with a fallback.
 */
public final class SettingsHelper {

    private SettingsHelper() {
    }

    /**
     * The stored value of key; defaultValue when there is no manager, the setting is missing, of
     * another type or unreadable.
     */
    public static Object readSetting(SettingsManager settingsManager, String key, Object defaultValue) {
        Object value = null;
        if (settingsManager != null) {
            try {
                value = settingsManager.getSetting(defaultValue, key);
            } catch (SettingReadException | SettingTypeException e) {
                value = null;
            }
        }
        return value != null ? value : defaultValue;
    }
}
