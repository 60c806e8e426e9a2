/*
 * Favourites change listener with an added refresh callback.
 */
package com.galmefen.favorites_manager;

public interface FolderView extends BaseFavoritesController.FavoritesChangeListener {
    void onRefresh();
}
