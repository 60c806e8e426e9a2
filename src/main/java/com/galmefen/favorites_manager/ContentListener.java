package com.galmefen.favorites_manager;

/**
 * Told when the favourites start or stop loading.
 */
public interface ContentListener extends BaseFavoritesController.FavoritesChangeListener {
    void onLoadingChanged(boolean loading);
}
