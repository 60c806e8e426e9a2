package com.galmefen.favorites_manager;

/**
 * Told when the favourites changed.
 */
public interface FavoritesStateListener extends FavoritesManager.Listener {
    void onChanged();
}
