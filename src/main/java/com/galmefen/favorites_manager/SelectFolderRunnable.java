/*
 * Wraps a call to the given fragment's restoreSortPopup so it can be queued and run later.
 */
package com.galmefen.favorites_manager;

final class SelectFolderRunnable implements Runnable {

    private final FavoritesFragment favoritesFragment;

    SelectFolderRunnable(FavoritesFragment favoritesFragment) {
        this.favoritesFragment = favoritesFragment;
    }

    @Override
    public void run() {
        favoritesFragment.restoreSortPopup();
    }
}
