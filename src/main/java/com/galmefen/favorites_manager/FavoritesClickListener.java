/*
 * Keeps the fragment given at construction and passes each click's view unchanged to its
 * close-edit handler, so one listener object can serve several views.
 */
package com.galmefen.favorites_manager;

import android.view.View;

/**
 * Forwards clicks to {@link FavoritesFragment#onCloseEditClick(View)}.
 */

final class FavoritesClickListener implements View.OnClickListener {

    private final FavoritesFragment favoritesFragment;

    FavoritesClickListener(FavoritesFragment favoritesFragment) {
        this.favoritesFragment = favoritesFragment;
    }

    @Override
    public void onClick(View v) {
        favoritesFragment.onCloseEditClick(v);
    }
}
