/*
 * Favourites change listener with hooks to reset and select sorting.
 */
package com.galmefen.favorites_manager;

public interface SortOption extends BaseFavoritesController.FavoritesChangeListener {

    void resetSort();

    void selectSort();
}
