package controller;

import android.content.Context;

import google.auth.GoogleSignInManager;

/**
 * Whether a Google account is signed in for the trials: its credentials are stored
 * (GoogleSignInManager.getUserData).
 */
public final class ControllerHolder {

    private ControllerHolder() {
    }

    public static boolean isSignedIn(Context context) {
        return new GoogleSignInManager(null, null).getUserData(context).userData != null;
    }
}
