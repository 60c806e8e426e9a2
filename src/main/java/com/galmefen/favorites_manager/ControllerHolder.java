package com.galmefen.favorites_manager;

/**
 * This class is responsible to carry instance of {@link FavoritesController} to the fragments.
 */
public class ControllerHolder {

    /**
     * Plain static field without synchronization; getInstance returns null until setInstance has
     * been called.
     */
    private static FavoritesController instance;

    /**
     * Returns the instance stored by {@link #setInstance(FavoritesController)}.
     */
    static FavoritesController getInstance() {
        return instance;
    }

    public static void setInstance(FavoritesController favoritesController) {
        instance = favoritesController;
    }
}
