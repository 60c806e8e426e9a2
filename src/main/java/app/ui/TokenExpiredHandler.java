/*
 * Reacts to token expiry by showing a snackbar activity. It first checks that the controller still
 * reports an expired token and that the activity is still alive, then resets the token state, then
 * shows the snackbar with two string resources and a fixed key.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import app.auth.SnackbarState;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.navigation_manager.NavigationController2;
import com.galmefen.navigation_manager.NavigationUiOald10;
import com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity;

public final class TokenExpiredHandler implements NavigationController2.Listener {
    public final BaseNavigationUi navigationUi;

    public TokenExpiredHandler(NavigationUiOald10 navigationUiOald10) {
        this.navigationUi = navigationUiOald10;
    }

    @Override
    public final void onTokenExpired() {
        BaseNavigationUi navigationUi = this.navigationUi;
        // The activity comes from a weak reference and is null once collected.
        Context context = (Activity) navigationUi.activityRef.get();
        NavigationController2 navigationController2 = navigationUi.controller;
        // When the activity is gone, nothing is shown and the token state is not reset, so the
        // expired state stays in place for a later callback.
        if (navigationController2.isTokenExpired() && context != null) {
            // The reset happens only on the path that goes on to show the snackbar.
            navigationController2.resetTokenState();
            boolean tokenExpired = SnackbarState.tokenExpired;
            // The title and message come from the activity's string resources; the fixed key
            // string and the true flag are passed to SnackbarActivity.show as they stand.
            SnackbarActivity.show(context, context.getString(2131820929), context.getString(2131820918), true,
                    "com.galmefen.navigation_manager.BaseNavigationUi.TOKEN_EXPIRED_SNACKBAR_ACTIVITY_KEY",
                    null);
        }
    }
}
