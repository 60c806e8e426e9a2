/*
 * Handles the Back key for a favorites fragment. When the key is released, it first leaves
 * selection mode; otherwise it asks the fragment to go up one folder.
 */
package app.ui3;

import android.view.KeyEvent;
import android.view.View;
import com.galmefen.favorites_manager.BaseFavoritesFragment;

public final class BackKeyListener implements View.OnKeyListener {
    public final BaseFavoritesFragment fragment;

    public BackKeyListener(BaseFavoritesFragment baseFavoritesFragment) {
        this.fragment = baseFavoritesFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        BaseFavoritesFragment baseFavoritesFragment = this.fragment;
        boolean handled = false;
        // 4 = KEYCODE_BACK, 1 = ACTION_UP
        if (keyCode == 4 && keyEvent.getAction() == 1) {
            // Leaving selection mode takes priority over navigating and consumes the key.
            if (baseFavoritesFragment.controller.isSelectionMode()) {
                baseFavoritesFragment.controller.setSelectionMode(false);
                handled = true;
            } else {
                // Returns navigateUp's result, so when the fragment cannot go up the key is left
                // unconsumed for the system.
                handled = baseFavoritesFragment.navigateUp();
            }
        }
        // Stays false for other keys and for key-down events, so the press itself is never
        // consumed here.
        return handled;
    }
}
