/*
 * Declares the contract for a navigation registry that holds the app's shared collaborators and,
 * for each NavigationSection, one Fragment and one Activity class. Callers configure it through
 * the public setters, and code in the same package reads it back through the package-private
 * getters. getController hands out a NavigationManager for each string key. NavigationManagerImpl2
 * passes the collaborators stored by the setters into each controller it creates, so the setters
 * are expected to run before controllers are requested.
 */
package com.galmefen.navigation_manager;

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

public abstract class NavigationManager2 {
    public abstract void setActivityClass(NavigationSection navigationSection, Class cls);

    public abstract void setDictionaryManager(DictionaryManager dictionaryManager);

    public abstract void setFavoritesManager(FavoritesController favoritesController);

    public abstract void setFragment(NavigationSection navigationSection, androidx.fragment.app.Fragment fragment);

    public abstract void setHelper(ControllerBase controllerBase);

    public abstract void setHistoryManager(HistoryManager historyManager);

    public abstract void setNativeEngine(EngineFactory engineFactory);

    public abstract void setNewsManager(NewsIntentKeys newsIntentKeys);

    /**
     * The parameter is an AnalyticsTracker even though the setter is named for preferences; the
     * implementation stores it as preferencesManager and hands it to every controller it creates.
     */
    public abstract void setPreferencesManager(AnalyticsTracker analyticsTracker);

    public abstract void setSearchManager(SearchFactory searchFactory);

    public abstract void setSettingsManager(SettingsController settingsController);

    public abstract void setWordOfDayManager(WotDManagerBase wotDManagerBase);

    abstract Class getActivityClass(NavigationSection navigationSection);

    abstract NavigationManager getController(String str);

    abstract androidx.fragment.app.Fragment getFragment(NavigationSection navigationSection);

    abstract SettingsController getSettingsManager();
}
