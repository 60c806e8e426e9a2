package com.galmefen.favorites_manager;

/**
 * Told when the order of the list changed: the list goes back to its top.
 */
public interface FavoritesRefreshCallback extends BaseFavoritesController.FavoritesChangeListener {
    void scrollToTop();
}
