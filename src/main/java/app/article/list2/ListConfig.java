/*
 * Mutable holder for a history list's dependencies and settings: navigation, selection observer,
 * storage name and version, builder class, migrations, and sound, settings and dictionary
 * managers.
 */
package app.article.list2;

import java.util.List;

public class ListConfig {
    public dictionary.selection.SelectionObserverBase viewRef;
    public app.navigation.ArticleActions navigator;
    public navigation.NavigationBridge historyProvider;
    public Class viewClass;
    public int version;
    public String storageName;
    public Class<HtmlBuilder> builderClass;
    public List<com.galmefen.history_manager.migration.HistoryMigrationManager> migrations;
    public app.navigation.ArticleActions historyManager;
    public com.galmefen.sound_manager.SoundStateNotifier soundManager;
    public com.galmefen.settings_manager.SettingsManager settingsManager;
    public com.galmefen.dictionary_manager.DownloadController dictionaryManager;
}
