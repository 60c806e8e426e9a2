/*
 * Mutable bundle of the settings manager, selection observer, article actions and navigation
 * bridge for a news screen; each field is null until assigned.
 */
package app.news;

import app.navigation.ArticleActions;
import com.galmefen.settings_manager.SettingsManager;
import navigation.NavigationBridge;
import dictionary.selection.SelectionObserverBase;

public final class ScreenDependencies {
    public SettingsManager settingsManager;
    public SelectionObserverBase dataStore;
    public ArticleActions storage;
    public NavigationBridge resourceProvider;
}
