/*
 * A Runnable that shows or hides the soft keyboard for one view of a favorites fragment. It does
 * nothing when the fragment has no activity.
 */
package app.ui3;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.galmefen.favorites_manager.BaseFavoritesFragment;

public final class ShowKeyboardRunnable implements Runnable {
    public final BaseFavoritesFragment fragment;
    public final View view;
    /**
     * True shows the keyboard for the view; false hides it.
     */
    public final boolean showKeyboard;

    public ShowKeyboardRunnable(BaseFavoritesFragment baseFavoritesFragment, View view, boolean showKeyboard) {
        this.fragment = baseFavoritesFragment;
        this.view = view;
        this.showKeyboard = showKeyboard;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager;
        BaseFavoritesFragment baseFavoritesFragment = this.fragment;
        // Does nothing when getActivity() or the view is null, or when no input method service is returned.
        if (baseFavoritesFragment.getActivity() == null || this.view == null || (inputMethodManager = (InputMethodManager) baseFavoritesFragment.getActivity().getSystemService("input_method")) == null) {
            return;
        }
        boolean show = this.showKeyboard;
        View view = this.view;
        if (show) {
            // The view takes focus first, because the input method serves the focused view.
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 1);
        } else {
            // Hiding needs only the window token, so the view does not need focus.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 1);
        }
    }
}
