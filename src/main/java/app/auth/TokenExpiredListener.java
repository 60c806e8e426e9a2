/*
 * Snackbar action listener that marks the token as expired in SnackbarState and then runs the
 * stored action if one is set. With no action set, only the flag changes.
 */
package app.auth;

import android.content.Context;
import android.os.Bundle;

import com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity;

public final class TokenExpiredListener implements SnackbarActivity.ActionListener {

    @Override
    public final void onAction(Context ctx, Bundle extras) {
        SnackbarState.tokenExpired = true;
        Runnable action = SnackbarState.tokenExpiredAction;
        if (action != null) {
            action.run();
        }
    }
}
