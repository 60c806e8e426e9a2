/*
 * Handles an expired token on an article screen. When the presenter's user manager has its
 * tokenExpired flag set, the flag is cleared and the manager notifies its listeners. A snackbar
 * with the subscription-expired message and an upgrade action is then shown. Nothing happens when
 * there is no presenter, no user manager or no flag set.
 */
package com.galmefen.article_manager;

import com.galmefen.user_core_manager.UserCoreManager;
import com.galmefen.user_core_manager.UserCoreManagerAuth0;
import com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity;

import config.AppConfig;

public final class TokenExpiredHandler implements TokenExpiredCallback {

    public final BaseArticleActivity activity;

    public TokenExpiredHandler(BaseArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTokenExpired() {
        ArticleView articleView = activity.presenter;
        if (articleView != null) {
            UserCoreManager userCoreManager = ((ArticleControllerBase) articleView).userCoreManager;
            // verify token expired
            boolean isTokenExpired = userCoreManager != null && ((UserCoreManagerAuth0) userCoreManager).tokenExpired;
            if (isTokenExpired) {
                // reset token state before the snackbar shows
                UserCoreManager currentManager = ((ArticleControllerBase) articleView).userCoreManager;
                if (currentManager != null) {
                    UserCoreManagerAuth0 auth = (UserCoreManagerAuth0) currentManager;
                    // Clearing the flag here means a repeated callback finds it false and shows no
                    // second snackbar until the flag is set again.
                    auth.tokenExpired = false;
                    auth.notifyListeners();
                }

                boolean enabled = AppConfig.enabled;
                SnackbarActivity.show(
                        activity,
                        activity.getString(R.string.your_subscription_expired),
                        activity.getString(R.string.upgrade_to_pro),
                        true,
                        "com.galmefen.navigation_manager.BaseNavigationUi.TOKEN_EXPIRED_SNACKBAR_ACTIVITY_KEY",
                        null);
            }
        }
    }
}
