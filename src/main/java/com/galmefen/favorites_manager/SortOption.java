package com.galmefen.favorites_manager;

/**
 * Change listener that can also reset or select its sort.
 */
public interface SortOption extends FavoritesController.FavoritesListener {

    void resetSort();

    void selectSort();
}
