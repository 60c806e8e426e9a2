package com.galmefen.favorites_manager;

import app.ui3.BaseSortingView;

/**
 * Told when the sort and folder menu items must be updated.
 */
public interface FavoritesDialogCallback extends BaseFavoritesController.FavoritesChangeListener {
    void updateSortItem();

    void updateFolderItem();

    /**
     * The screen's sort menu, made anew.
     */
    BaseSortingView getSortingPopup();
}
