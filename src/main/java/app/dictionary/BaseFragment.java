package app.dictionary;

import androidx.fragment.app.Fragment;

/**
 * The dictionaries screen as the main screen's navigation sees it: the prompts it shows when it is
 * attached, and what it does once the navigation has opened it on a dictionary.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * A dictionary activated through the user account is no longer purchased: tell the user.
     */
    public abstract void onReset();

    /**
     * A trial became available since the last start: tell the user.
     */
    public abstract void onExit();

    /**
     * The navigation has opened this screen on the dictionary in its arguments.
     */
    public abstract void onEnter();
}
