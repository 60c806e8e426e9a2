package com.galmefen.favorites_manager;

/**
 * Declares no members beyond FavoritesController.FavoritesListener.
 */
public interface FavoritesView extends FavoritesController.FavoritesListener {
}
