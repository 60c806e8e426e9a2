/*
 * Central registry that builds and caches navigation controllers and maps screen types to
 * fragments and activity classes. The public service fields must be filled before
 * getOrCreateMainNavigation first runs, because they are passed into the main NavigationController
 * when it is created. Reassigning a field afterwards does not affect the cached controller.
 * createController picks the ArticleController variant from a name and a flag.
 */
package app.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import navigation.NavigationBridge;
import app.navigation.ArticleActions;
import screens.ScreenType;
import app.news.SettingsStore;
import app.search.ui.ControllerFactory;
import app.darkmode.ThemeManager;

import com.galmefen.article_manager.ArticleManager2;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.navigation_manager.NavigationController;
import com.galmefen.navigation_manager.NavigationController2;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.user_core_manager.UserCoreManager;

import dictionary.selection.SelectionObserverBase;

import java.util.EnumMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

final public class NavigationRegistry {
    /**
     * Controllers keyed by name; the main one is stored under MAIN_ACTIVITY.
     */
    public final TreeMap controllers = new TreeMap();
    /**
     * Holds the controller most recently returned by getOrCreateMainNavigation.
     */
    public final AtomicReference<NavigationController2> mainNavigation = new AtomicReference<>();
    public final EnumMap<ScreenType, Fragment> fragmentClasses = new EnumMap(ScreenType.class);
    public final EnumMap<ScreenType, Class> activityClasses = new EnumMap(ScreenType.class);

    public ControllerFactory controllerFactory;
    public SelectionObserverBase selectionObserver;
    public DownloadController dictionaryManager;
    public ThemeManager observer;
    public NavigationBridge navigationBridge;
    public UserCoreManager userCoreManager;
    public SettingsManager settingsManager;
    public NavigationBridge navigationBridge2;
    public ArticleManager2 articleManager;
    public SettingsStore settingsStore;
    public ArticleActions articleActions;

    public NavigationController2 getOrCreateMainNavigation() {
        NavigationController2
                navigation = (NavigationController2) this.controllers.get("MAIN_ACTIVITY");
        if (navigation == null) {
            navigation = new NavigationController(this.dictionaryManager, this.userCoreManager, this.controllerFactory, this.settingsStore, this.selectionObserver, this.observer, this.navigationBridge, this.settingsManager, this.navigationBridge2, this.articleActions);
            this.controllers.put("MAIN_ACTIVITY", navigation);
        }
        // Set on every call, not only on creation, so mainNavigation reflects the cached entry
        // even when that entry was created earlier.
        this.mainNavigation.set(navigation);
        return navigation;
    }

    public final void registerActivity(ScreenType item, Class activityClass) {
        // Null or non-Activity classes are ignored, and a second registration for the same screen
        // replaces the first.
        if (activityClass != null && Activity.class.isAssignableFrom(activityClass)) {
            this.activityClasses.put(item, activityClass);
        }

    }

    public final void registerFragment(ScreenType item, Fragment fragment) {
        // A null fragment is ignored rather than clearing an existing entry.
        if (fragment != null) {
            this.fragmentClasses.put(item, fragment);
        }

    }

    public final ArticleController createController(String name, boolean extended) {
        // When extended is false the result is a plain ArticleController. When it is true, the
        // name BILINGUAL_CONTROLLER gives a BilingualNavigationController and any other name gives
        // an ExtendedArticleController.
        return extended ? ("BILINGUAL_CONTROLLER".equals(name) ? new BilingualNavigationController(this, name) : new ExtendedArticleController(this, name)) : new ArticleController(this, name);
    }
}
