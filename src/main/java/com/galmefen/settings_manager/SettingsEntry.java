package com.galmefen.settings_manager;

/**
 * Immutable holder. All three fields are set once in the constructor.
 */
public final class SettingsEntry {
    public final NewsSource action;
    public final String key;
    public final String title;

    public SettingsEntry(String key, String title, NewsSource action) {
        this.key = key;
        this.title = title;
        this.action = action;
    }
}
