/*
 * Signs the user in to the licence server with a cached provider token and records the outcome in
 * the store's sign-in preferences. A successful registration stores the scrambled login as the
 * current user and clears the remembered bad token; ActivationTask compares against that stored
 * login to decide whether to sign in. A BAD_TOKEN failure stores the scrambled token, so the next
 * attempt with that same token is refused locally without a server call.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

import google.auth.ProviderUserData;
import scrambler.Scrambler;
import shdd.android.components.lowcode.LslApi;
import shdd.android.components.lowcode.LslError;
import shdd.android.components.lowcode.LslException;

public final class TokenSignIn<UserData extends ProviderUserData<String>, Entity extends Serializable>
    extends LicenseService<UserData, Entity>
    implements LicenseCallback<UserData> {

    /**
     * Shared by all instances. Because the check comes before the increment, 15 calls reach the
     * server and the 16th and later throw UNKNOWN_ERROR. Nothing here resets it.
     */
    public static int signInAttempts;

    public final void signIn(Context context, LslApi lslApi, google.auth.UserData userData)
        throws LslException {

        ProviderUserData providerData = (ProviderUserData) userData;
        String login = providerData != null ? providerData.value : null;
        String token;
        // The token is looked up first by provider and then by login value, while holding the
        // cache's lock.
        synchronized (ProviderUserData.tokenCache) {
            Map tokens = (Map) ProviderUserData.tokenCache.get(providerData.provider);
            token = tokens != null ? (String) tokens.get(providerData.value) : null;
        }
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(token)) {
            throw new LslException(LslError.BAD_INPUT);
        }

        SharedPreferences prefs = context.getSharedPreferences(((LslTrial) store).signinPrefsName, 0);

        String lastBadToken = prefs.getString("KEY_LAST_BAD_TOKEN", null);
        if (null != lastBadToken) {
            try {
                lastBadToken = Scrambler.unscramble(lastBadToken);
            } catch (Exception e) {
                //ignore
            }
            if (TextUtils.equals(token, lastBadToken)) {
                throw new LslException(LslError.BAD_TOKEN);
            }
        }

        if (signInAttempts >= 15) {
            throw new LslException(LslError.UNKNOWN_ERROR);
        }
        signInAttempts++;
        try {
            // registerProvider throws LslException without declaring it
            if (false) {
                throw (LslException) null;
            }
            LslApi.registerProvider(context, token);
        } catch (LslException e) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // Any other failure clears the remembered bad token, so only a rejection of this exact
            // token blocks later attempts.
            if (e.error.code == LslError.BAD_TOKEN) {
                try {
                    token = Scrambler.scramble(token);
                } catch (Exception ex) {
                    //ignore
                }
                prefsEditor.putString("KEY_LAST_BAD_TOKEN", token);
            } else {
                prefsEditor.remove("KEY_LAST_BAD_TOKEN");
            }
            prefsEditor.commit();
            throw e;
        }
        SharedPreferences.Editor prefsEditor = prefs.edit();
        try {
            // If scrambling fails, the plain login is stored.
            login = Scrambler.scramble(login);
        } catch (Exception ex) {
            //ignore
        }
        prefsEditor.putString("KEY_CURRENT_SIGNED_IN_USER", login);
        prefsEditor.remove("KEY_LAST_BAD_TOKEN");
        prefsEditor.commit();
    }

    public TokenSignIn(EntityMarker<Entity> marker) {
        super(marker);
    }
}
