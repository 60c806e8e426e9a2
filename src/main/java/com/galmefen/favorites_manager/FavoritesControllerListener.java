package com.galmefen.favorites_manager;

/**
 * An article controller as the favourites manager holds it among its listeners.
 */
public interface FavoritesControllerListener extends FavoritesManager.Listener {
}
