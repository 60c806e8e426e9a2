/*
 * Immutable menu entry that holds a key string, a title string and the SettingsSection it opens.
 */
package com.galmefen.settings_manager;

public final class SettingsEntry {
    public final SettingsSection action;
    public final String key;
    public final String title;

    public SettingsEntry(String key, String title, SettingsSection action) {
        this.key = key;
        this.title = title;
        this.action = action;
    }
}
