/*
 * Favourites change listener that is also told when its data changes.
 */
package com.galmefen.favorites_manager;

/**
 * Adds a data-changed callback to the favourites change listener.
 */
public interface ActionsView extends BaseFavoritesController.FavoritesChangeListener {
    void onDataChanged();
}
