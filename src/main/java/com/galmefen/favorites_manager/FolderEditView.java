/*
 * Favourites change listener also told when a folder edit starts or is cancelled.
 */
package com.galmefen.favorites_manager;

public interface FolderEditView extends BaseFavoritesController.FavoritesChangeListener {
    void onEditStarted();
    void onEditCancelled();
}
