/*
 * Runnable that opens or closes the soft keyboard for one view through the activity's
 * InputMethodManager. showKeyboard, fixed at construction, chooses which; a missing
 * InputMethodManager also leaves the task doing nothing.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmefen.favorites_manager.BaseFavoritesFolderFragment;

/**
 * Shows or hides the soft keyboard for a view. Does nothing when fragment.getActivity() or the view is
 * null.
 */
public final class FocusKeyboardTask implements Runnable
{
    public final BaseFavoritesFolderFragment fragment;
    public final View view;
    public final boolean showKeyboard;

    public FocusKeyboardTask(BaseFavoritesFolderFragment fragment, View view, boolean show)
    {
        this.fragment = fragment;
        this.view = view;
        showKeyboard = show;
    }

    @Override
    public final void run()
    {
        if (fragment.getActivity() != null && view != null)
        {
            InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null)
            {
                if (showKeyboard)
                {
                    // Focus is requested first because showSoftInput acts on the view that has
                    // input focus.
                    view.requestFocus();
                    inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                else
                {
                    // HIDE_IMPLICIT_ONLY hides the keyboard only if it was not opened explicitly,
                    // which covers one opened by the SHOW_IMPLICIT call above.
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }
    }
}
