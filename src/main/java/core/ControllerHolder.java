package core;

import app.registry.ServiceRegistry;
import app.ui.NavigationRegistry;

import com.galmefen.favorites_manager.FavoritesManager;

import navigation.NavigationBridge;
import com.galmefen.navigation_manager.NavigationController;

/**
 * Process-wide access to the main screen's navigation controller and to the favourites manager.
 */
public final class ControllerHolder {
    private static final ControllerHolder instance = new ControllerHolder();

    /**
     * Set by the start-up wiring; while it is null the favourites screen keeps its controller.
     */
    public static FavoritesManager favoritesManager;

    /**
     * The information manager (an InformationConfig) the drawer's Information entry lists from; set
     * by the start-up wiring.
     */
    public static NavigationBridge informationManager;

    /**
     * The history the history screen lists; set by the start-up wiring.
     */
    public static app.article.list2.HistoryModel historyModel;

    public static ControllerHolder getInstance() {
        return instance;
    }

    /**
     * The registry of the main activity's screens and controllers.
     */
    public static NavigationRegistry getNavigationRegistry() {
        return ServiceRegistry.navigationHelper;
    }

    /**
     * The controller of the main activity, created once by the navigation registry.
     */
    public NavigationController getNavigationController() {
        return (NavigationController) getNavigationRegistry().getOrCreateMainNavigation();
    }
}
