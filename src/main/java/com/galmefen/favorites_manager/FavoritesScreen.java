package com.galmefen.favorites_manager;

/**
 * Declares no members beyond BaseFavoritesController.FavoritesChangeListener.
 */
public interface FavoritesScreen extends BaseFavoritesController.FavoritesChangeListener {
}
