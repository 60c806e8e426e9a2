/*
 * Acts on the back key for one of two owners chosen by mode. Mode 0 treats the owner as a
 * QuizFragment and asks it to exit. Any other mode treats the owner as a folder-edit view holder
 * and leaves edit mode. Only the key release is handled: keyCode 4 is KEYCODE_BACK and action 1 is
 * ACTION_UP.
 */
package com.galmefen.quiz;

import android.view.KeyEvent;
import android.view.View;

import com.galmefen.favorites_manager.FavoritesAdapter;

import java.util.regex.Pattern;

public final class BackKeyListener implements View.OnKeyListener {
    public final int mode;
    public final Object owner;

    public BackKeyListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = true;
        Object owner = this.owner;
        switch (mode) {
            case 0: {
                Pattern pattern = QuizFragment.soundUrlPattern;
                QuizFragment fragment = (QuizFragment) owner;
                // Returns handleExitRequest()'s result: true when an exit dialog was shown, false
                // when no quiz was in progress, which lets the back press go on.
                return keyCode == 4 && event.getAction() == 1 ? fragment.handleExitRequest() : false;
            }
            default: {
                FavoritesAdapter.EditFolderViewHolder holder = (FavoritesAdapter.EditFolderViewHolder) owner;
                // Back release leaves edit mode only while its actions view is VISIBLE (0). Otherwise the
                // key is left unconsumed.
                if (keyCode == 4 && event.getAction() == 1 && holder.actionsView.getVisibility() == 0) {
                    holder.setEditMode(false);
                } else {
                    handled = false;
                }
                return handled;
            }
        }
    }
}
