package com.galmefen.favorites_manager;

/**
 * Declares no members beyond BaseFavoritesController.FavoritesChangeListener.
 */
public interface FavoritesPageView extends BaseFavoritesController.FavoritesChangeListener {
}
