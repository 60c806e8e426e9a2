package com.galmefen.favorites_manager;

import android.view.KeyEvent;
import android.view.View;

/*
 * This class acts as an onKeyListener for the Fragment, forwarding all
 * calls to the fragment's key handler.
 */
final class FavoritesKeyListener implements View.OnKeyListener {

    private final FavoritesFragment favoritesFragment;

    FavoritesKeyListener(FavoritesFragment favoritesFragment) {
        this.favoritesFragment = favoritesFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning true consumes the key event so no other handler receives it; false lets it
        // continue.
        return favoritesFragment.handleBackKey(view, keyCode, event);
    }

}
