/*
 * Base class for one piece of licence-server work that runs only after the right account is signed
 * in. Subclasses supply execute. runWithSignIn reads the stored signed-in login from the
 * preferences named by the store and unscrambles it. It signs in through the callback when that
 * login is absent or differs from the caller's login. It then runs the task, and after a
 * session-expired error it signs in again and retries once. Other errors propagate.
 * LicenseService.withActivation uses retryableErrors to turn these codes into IOException.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;

import google.auth.ProviderUserData;
import scrambler.Scrambler;
import shdd.android.components.lowcode.LslApi;
import shdd.android.components.lowcode.LslError;
import shdd.android.components.lowcode.LslException;

public abstract class ActivationTask<UserData extends google.auth.UserData> {

    public static final HashSet<Integer> retryableErrors;

    static {
        int[] retryable = {
            LslError.NETWORK_ERROR,
            LslError.CONNECTION_TIMEOUT,
            LslError.SERVER_UNAVAILABLE
        };
        retryableErrors = new HashSet<>(retryable.length);
        for (int error : retryable) {
            retryableErrors.add(error);
        }
    }

    public void activate(Context context, LslApi lslApi) throws LslException {
        execute(context, lslApi);
    }

    /** The task's work with the licence server (CollectLicensesTask, FetchLicenseTask, FreeLicenseTask). */
    public abstract void execute(Context context, LslApi lslApi) throws LslException;

    public final void runWithSignIn(Context context,
        LslApi lslApi, LicenseCallback<UserData> callback, UserData userData)
        throws LslException {

        // The casts require the callback to be a TokenSignIn whose store is an LslTrial, and
        // userData to be a ProviderUserData; otherwise a ClassCastException is thrown.
        TokenSignIn tokenSignIn = (TokenSignIn) callback;
        ProviderUserData providerData = (ProviderUserData) userData;
        SharedPreferences prefs = context.getSharedPreferences(((LslTrial) tokenSignIn.store).signinPrefsName, 0);
        String signedIn = prefs.getString("KEY_CURRENT_SIGNED_IN_USER", null);
        // Unscrambling
        if (null != signedIn) {
            try {
                // If unscrambling fails, the raw stored string is compared as it is.
                signedIn = Scrambler.unscramble(signedIn);
            } catch (Exception e) {
                //ignore
            }
        }
        if (!TextUtils.equals(signedIn, providerData != null ? providerData.value : null)
            || signedIn == null) {
            tokenSignIn.signIn(context, lslApi, userData);
        }
        try {
            activate(context, lslApi);
        } catch (LslException e) {
            if (e.error.code == LslError.SESSION_EXPIRED) {
                tokenSignIn.signIn(context, lslApi, userData);
                // The retry is not guarded, so a second failure of any kind reaches the caller.
                activate(context, lslApi);
            } else {
                throw e;
            }
        }
    }

}
