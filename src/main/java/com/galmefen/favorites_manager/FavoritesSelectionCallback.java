package com.galmefen.favorites_manager;

/**
 * Told when the folder shown changes, so that its add and sort actions follow it.
 */
public interface FavoritesSelectionCallback extends BaseFavoritesController.FavoritesChangeListener {
    void selectSort();

    void resetSort();
}
