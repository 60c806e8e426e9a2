/*
 * Static helpers that ask the input method service to show or hide the soft keyboard for a given
 * view; each does nothing when the service is unavailable.
 */
package com.galmefen.article_manager;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for a view of the search-in-article field.
 */
final class KeyboardHelper {
    private KeyboardHelper() {
    }

    static void showKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    static void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Hiding goes by the view's window token, and flags 0 hide the keyboard however it was
            // shown.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
