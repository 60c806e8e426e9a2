/*
 * Favourites change listener that can also be told to clear.
 */
package com.galmefen.favorites_manager;

public interface ResettableView extends BaseFavoritesController.FavoritesChangeListener {
    void onClear();
}
