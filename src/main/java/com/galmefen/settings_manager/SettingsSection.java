package com.galmefen.settings_manager;

/**
 * The sections of the settings menu; an entry's action and the section activity's extra name one.
 */
public enum SettingsSection {
    General,
    MyView,
    NotificationsAndStatistics
}
