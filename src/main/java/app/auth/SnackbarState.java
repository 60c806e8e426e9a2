/*
 * Holds static state for the token-expired snackbar. Initializing this class registers
 * TokenExpiredListener under its key, and that listener sets tokenExpired and runs
 * tokenExpiredAction.
 */
package app.auth;

import com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity;

public final class SnackbarState {

    static {
        SnackbarActivity.listeners.put(
                "com.galmefen.navigation_manager.BaseNavigationUi.TOKEN_EXPIRED_SNACKBAR_ACTIVITY_KEY",
                new TokenExpiredListener()
        );
    }

    public static boolean tokenExpired;

    public static Runnable tokenExpiredAction;

}
