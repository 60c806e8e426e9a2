package com.galmefen.favorites_manager;

/**
 * Declares no members beyond FavoritesController.FavoritesListener.
 */
public interface FavoritesPageView extends FavoritesController.FavoritesListener {
}
