/*
 * Deferred task that applies a search query and a dictionary direction to the navigation
 * controller, then re-announces the current screen. The activity is held only weakly, and the
 * whole run does nothing once it has been collected. The steps run in a fixed order: search, then
 * direction, then screen.
 */
package app.ui;

import android.text.TextUtils;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.navigation_manager.NavigationController2;
import com.galmefen.navigation_manager.NavigationUiOald10;

import java.lang.ref.WeakReference;

public final class ApplyDictionaryRunnable implements Runnable {
    public final NavigationUiOald10 navigationUi;
    public final WeakReference<androidx.fragment.app.FragmentActivity> activityRef;
    public final String query;
    public final Dictionary.DictionaryId dictionaryId;
    public final Dictionary.Direction direction;

    public ApplyDictionaryRunnable(NavigationUiOald10 navigationUi, WeakReference<androidx.fragment.app.FragmentActivity> activityRef, String query, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction) {
        this.navigationUi = navigationUi;
        this.activityRef = activityRef;
        this.query = query;
        this.dictionaryId = dictionaryId;
        this.direction = direction;
    }

    @Override
    public final void run() {
        // The weak reference does not keep the activity alive; once it is cleared, none of the
        // controller calls are made.
        if (this.activityRef.get() != null) {
            String query = this.query;
            // TextUtils.isEmpty is true for both null and "", so only a non-empty query is
            // searched; a query of " " is still searched.
            boolean empty = TextUtils.isEmpty(query);
            NavigationController2 navigationController = this.navigationUi.controller;
            if (!empty) {
                navigationController.searchFor(query);
            }
            // The direction is applied even when no search was issued, and the screen is set last
            // from the UI's current item.
            navigationController.selectDirection(this.dictionaryId, this.direction);
            navigationController.setCurrentScreen(this.navigationUi.getCurrentItem());
        }
    }
}
