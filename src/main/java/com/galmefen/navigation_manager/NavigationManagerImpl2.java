/*
 * Stores navigation collaborators, plus per-section fragments and activity classes, and builds
 * NavigationManager controllers on demand. The setters only record references. getController
 * copies the current values of all ten collaborators into NavigationManagerImpl.create the first
 * time a key is requested, then caches the result. Cached controllers are never rebuilt, so a
 * collaborator set after a key's first lookup never reaches that key's controller.
 */
package com.galmefen.navigation_manager;

import android.app.Activity;

import com.galmefen.analytics.AnalyticsTracker;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.favorites_manager.FavoritesController;
import com.galmefen.history_manager.HistoryManager;
import com.galmefen.native_engine.EngineFactory;
import com.galmefen.news_manager.NewsIntentKeys;
import com.galmefen.search.SearchFactory;
import com.galmefen.settings_manager.SettingsController;
import com.galmefen.toolbar.ControllerBase;
import com.galmefen.word_of_day.WotDManagerBase;

import java.util.EnumMap;
import java.util.Map;
import java.util.TreeMap;

public class NavigationManagerImpl2 extends NavigationManager2 {
    private DictionaryManager dictionaryManager;
    private EngineFactory nativeEngine;
    private AnalyticsTracker preferencesManager;
    private SettingsController settingsManager;
    private SearchFactory searchManager = null;
    private FavoritesController favoritesManager = null;
    private HistoryManager historyManager = null;
    private WotDManagerBase wordOfDayManager = null;
    private NewsIntentKeys newsManager = null;
    private ControllerBase helper = null;
    /**
     * Controllers are keyed by the string passed to getController. This is a TreeMap with natural
     * ordering, so looking up a null key throws a NullPointerException.
     */
    private final Map<String, NavigationManager> controllers = new TreeMap();
    /**
     * An EnumMap keyed by section holds at most one fragment per section, and a later setFragment
     * for the same section replaces the earlier one.
     */
    private Map<NavigationSection, androidx.fragment.app.Fragment> fragments = new EnumMap(NavigationSection.class);
    /**
     * Holds at most one Activity class per section, and a later valid class for the same section
     * overwrites the earlier one.
     */
    private Map<NavigationSection, Class> activityClasses = new EnumMap(NavigationSection.class);

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setDictionaryManager(DictionaryManager dictionaryManager) {
        this.dictionaryManager = dictionaryManager;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setSearchManager(SearchFactory searchManager) {
        this.searchManager = searchManager;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setFavoritesManager(FavoritesController favoritesManager) {
        this.favoritesManager = favoritesManager;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setHistoryManager(HistoryManager historyManager) {
        this.historyManager = historyManager;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setPreferencesManager(AnalyticsTracker analyticsTracker) {
        this.preferencesManager = analyticsTracker;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setNativeEngine(EngineFactory engineFactory) {
        this.nativeEngine = engineFactory;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setWordOfDayManager(WotDManagerBase wotDManagerBase) {
        this.wordOfDayManager = wotDManagerBase;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setNewsManager(NewsIntentKeys newsIntentKeys) {
        this.newsManager = newsIntentKeys;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setFragment(NavigationSection navigationSection, androidx.fragment.app.Fragment fragment) {
        // A null fragment is ignored rather than clearing the section, so an existing entry cannot
        // be removed through this setter.
        if (fragment != null) {
            this.fragments.put(navigationSection, fragment);
        }
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setActivityClass(NavigationSection navigationSection, Class cls) {
        // Only non-null classes that are Activity or a subclass of it are stored. For example,
        // String.class is silently dropped and any earlier class for that section stays in place.
        if (cls != null && Activity.class.isAssignableFrom(cls)) {
            this.activityClasses.put(navigationSection, cls);
        }
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setHelper(ControllerBase controllerBase) {
        this.helper = controllerBase;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    public void setSettingsManager(SettingsController settingsController) {
        this.settingsManager = settingsController;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    SettingsController getSettingsManager() {
        return this.settingsManager;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    androidx.fragment.app.Fragment getFragment(NavigationSection navigationSection) {
        // Returns null when no fragment was registered for the section, including when setFragment
        // was only ever given null.
        return this.fragments.get(navigationSection);
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    NavigationManager getController(String str) {
        // Lazily creates and caches one controller per key, so a second call with the same key
        // returns the same instance.
        NavigationManager navigationManager = this.controllers.get(str);
        if (navigationManager == null) {
            Map<String, NavigationManager> map = this.controllers;
            DictionaryManager dictionaryManager = this.dictionaryManager;
            SearchFactory searchFactory = this.searchManager;
            NewsIntentKeys newsIntentKeys = this.newsManager;
            ControllerBase controllerBase = this.helper;
            HistoryManager historyManager = this.historyManager;
            FavoritesController favoritesController = this.favoritesManager;
            EngineFactory engineFactory = this.nativeEngine;
            WotDManagerBase wotDManagerBase = this.wordOfDayManager;
            SettingsController settingsController = this.settingsManager;
            // Any collaborator whose setter has not run yet is passed here as null, because the
            // fields default to null.
            NavigationManagerImpl create = NavigationManagerImpl.create(dictionaryManager, searchFactory, newsIntentKeys, controllerBase, historyManager, favoritesController, engineFactory, wotDManagerBase, settingsController, this.preferencesManager);
            map.put(str, create);
            return create;
        }
        return navigationManager;
    }

    @Override // com.galmefen.navigation_manager.NavigationManager2
    Class getActivityClass(NavigationSection navigationSection) {
        // Returns null for a section with no stored class, which includes sections whose only
        // setActivityClass call was rejected by the Activity check.
        return this.activityClasses.get(navigationSection);
    }
}
