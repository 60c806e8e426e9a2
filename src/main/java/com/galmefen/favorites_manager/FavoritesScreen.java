package com.galmefen.favorites_manager;

/**
 * Declares no members beyond FavoritesController.FavoritesChangeListener.
 */
public interface FavoritesScreen extends FavoritesController.FavoritesChangeListener {
}
