/*
 * Completes a Google sign-in. UserDataTask fetches an OAuth token for account off the main thread;
 * on the main thread, a string token plus a non-empty userId is saved encrypted in the default
 * SharedPreferences and sent to callback as GoogleCredentials. Every other outcome except a
 * recovery Intent sends a wrapped exception instead, and both outcomes first reset callback,
 * account, userId and token. getUserData rebuilds credentials from the same preferences, and the
 * static lock keeps token fetch and token store from running at once.
 */
package google.auth;

import android.accounts.Account;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.crypto.StringCipher;
import com.google.android.gms.common.internal.Preconditions;
import app.result.UserDataResult;
import authclient.GoogleAuthClient;
import authclient.RecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.Scopes;
import exception.AuthException;
import exception.DictionaryException;
import app.sync.SignInException;
import logging.LogHelper;
import trial.TrialManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignInManager implements SignInRequest<GoogleCredentials> {

    public static final GoogleSignInOptions signInOptions;
    /**
     * Shared by UserDataTask and SaveTokenTask so a token fetch and a token store never overlap.
     */
    public static final Object lock;

    @Nullable
    public final Integer errorCode;

    @Nullable
    public final Integer statusCode;

    /**
     * Cleared before it is notified, so each finished fetch reaches it at most once and a later
     * sign-in starts from null.
     */
    @Nullable
    public SignInCallback<? super GoogleCredentials> callback = null;

    /**
     * The account passed to GoogleAuthClient.fetchToken when doInBackground runs.
     */
    @Nullable
    public Account account = null;

    /**
     * Must be non-empty when a token arrives; otherwise the token is discarded and the callback
     * gets a SignInException.
     */
    @Nullable
    public String userId = null;

    /**
     * Holds the fetched token only between onPostExecute receiving it and the success check; every
     * outcome except the Intent one resets it to null.
     */
    @Nullable
    public String token = null;

    /** The request codes of the sign-in's and the authorisation's results (errorCode, statusCode). */
    @Nullable
    public final Integer signInRequestCode;
    @Nullable
    public final Integer authorizationRequestCode;
    @Nullable
    public GoogleCredentials credentials = null;

    public final class UserDataTask extends AsyncTask<Void, Void, Object> {
        @NonNull
        public final Context appContext;

        /**
         * Keeps the application context rather than the given one, so the task holds no Activity
         * while it runs.
         */
        public UserDataTask(@NonNull Context context) {
            appContext = context.getApplicationContext();
        }

        /**
         * Returns the token string, a copy of the recovery Intent, null when that exception has no
         * Intent, or the caught exception; onPostExecute tells these apart with instanceof.
         */
        @Override
        public final Object doInBackground(Void[] params) {
            Object result;
            synchronized (lock) {

                try {

                    // Connectivity is checked before and after the fetch, so a connection lost
                    // while fetching turns even a returned token into a NetworkErrorException
                    // result.
                    if (!isNetworkConnected(appContext)) {
                        throw new NetworkErrorException();
                    }

                    result = GoogleAuthClient.fetchToken(appContext, account);

                    if (!isNetworkConnected(appContext)) {
                        throw new NetworkErrorException();
                    }

                } catch (RecoverableAuthException e) {
                    Intent intent = e.intent;

                    if (null == intent) {
                        result = null;
                    } else {
                        result = new Intent(intent);
                    }

                } catch (Exception e) {
                    result = e;
                }

                return result;
            }
        }

        @Override
        public final void onPostExecute(Object result) {

            if (result instanceof String) {
                token = (String) result;

                // Success needs both userId and the token to be non-empty; an empty fetched token
                // takes the SignInException path.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                    SignInCallback<? super GoogleCredentials> cb = callback;
                    String gUserId = userId;
                    String gAuthToken = token;

                    // Values are copied to locals and the fields reset before any saving or
                    // notifying, so the manager is ready for the next sign-in.
                    callback = null;
                    account = null;
                    userId = null;
                    token = null;

                    Context context = appContext;
                    String oldToken = getSavedToken(context);

                    // The previously saved token is stored only when one exists and differs from
                    // the new one. The work goes to a new thread because SaveTokenTask waits on
                    // lock.
                    if (!TextUtils.equals(oldToken, gAuthToken) && !TextUtils.isEmpty(oldToken)) {
                        (new Thread(new SaveTokenTask(context, oldToken))).start();
                    }

                    saveGoogleCredentials(context, gUserId, gAuthToken);

                    if (null != cb) {
                        GoogleCredentials credentials = new GoogleCredentials(gAuthToken, gUserId);
                        // cb must be a TrialManager.SignInListener. Success sends code 1 with the
                        // credentials under CB_USERDATA_ARG; failures send code 0 with the
                        // exception under CB_SIGNIN_EXCEPTION_ARG.
                        TrialManager.CallbackBase listener = (TrialManager.SignInListener) cb;
                        Bundle bundle = new Bundle(2);
                        bundle.putSerializable("com.galmefen.trial_manager.CB_USERDATA_ARG", credentials);
                        listener.send(1, bundle);
                    }

                } else {
                    SignInException e = new SignInException();
                    SignInCallback<? super GoogleCredentials> cb = callback;

                    callback = null;
                    account = null;
                    userId = null;
                    token = null;

                    if (null != cb) {
                        TrialManager.CallbackBase listener = (TrialManager.SignInListener) cb;
                        Bundle bundle = new Bundle(2);
                        bundle.putSerializable("com.galmefen.trial_manager.CB_SIGNIN_EXCEPTION_ARG", e);
                        listener.send(0, bundle);
                    }

                }

            } else if (result instanceof Intent) {

                if (null != statusCode) {
                    // fails fast when no callback waits for the result
                    callback.getClass();
                }

            } else {
                Object param;

                // A null result, which comes from a recovery exception with no Intent, becomes an
                // IllegalArgumentException; the failure reaches the callback wrapped in a
                // DictionaryException.
                if (result instanceof Exception) {
                    param = result;
                } else {
                    param = new IllegalArgumentException();
                }

                DictionaryException e = new DictionaryException((Exception) param);
                SignInCallback<? super GoogleCredentials> cb = callback;

                callback = null;
                account = null;
                userId = null;
                token = null;

                if (null != cb) {
                    TrialManager.CallbackBase listener = (TrialManager.SignInListener) cb;
                    Bundle bundle = new Bundle(2);
                    bundle.putSerializable("com.galmefen.trial_manager.CB_SIGNIN_EXCEPTION_ARG", e);
                    listener.send(0, bundle);
                }

            }

        }
    }

    /**
     * Writes one token through GoogleAuthClient.storeToken while holding lock, so it cannot
     * overlap a token fetch in UserDataTask.
     */
    public static final class SaveTokenTask implements Runnable
    {
        @NonNull
        public final Context appContext;
        @Nullable
        public final String token;

        public SaveTokenTask(@NonNull Context context, @Nullable String token) {
            appContext = context.getApplicationContext();
            this.token = token;
        }

        @Override
        public final void run() {
            try {

                synchronized (lock) {
                    GoogleAuthClient.storeToken(appContext, token);
                }

            } catch (Exception e) {
                // do nothing if failed to save old token to device storage
            }

        }
    }

    /**
     * Each argument sets two fields: errorCode and signInRequestCode share the first, and
     * statusCode and authorizationRequestCode share the second. A null statusCode makes an Intent
     * result do nothing at all.
     */
    public GoogleSignInManager(@Nullable Integer error,
                               @Nullable Integer status) {
        errorCode = error;
        statusCode = status;
        signInRequestCode = error;
        authorizationRequestCode = status;
    }

    /**
     * Returns the decrypted "google_token" value. It returns null for a null context, a missing
     * key, or any read or decryption failure, and such failures are logged.
     */
    @Nullable
    public static String getSavedToken(@Nullable Context context) {
        String value = null;

        try {

            if (null != context) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                value = pref.getString("google_token", null);

                if (null != value) {
                    value = StringCipher.decrypt(value);
                }

            }

        } catch (Exception e) {
            LogHelper.log("--- failed to load google token from prefs", e);
        }

        return value;
    }

    /**
     * Reports false when the connectivity service or an active network is missing; otherwise it
     * reports whether the active network is connected.
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnected();
            }
        }

        return false;
    }

    /**
     * When both values are non-empty, both are stored encrypted; if either is empty or null, both
     * keys are removed, so this method never leaves one without the other. A null context does
     * nothing.
     */
    public static void saveGoogleCredentials(@Nullable Context context,
                                             @Nullable String idValue,
                                             @Nullable String tokenValue) {

        try {

            if (null != context) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

                if (TextUtils.isEmpty(idValue) || TextUtils.isEmpty(tokenValue)) {
                    editor.remove("google_id_e");
                    editor.remove("google_token");
                } else {
                    idValue = StringCipher.encrypt(idValue);
                    tokenValue = StringCipher.encrypt(tokenValue);
                    editor.putString("google_id_e", idValue);
                    editor.putString("google_token", tokenValue);
                }

                editor.commit();
            }

        } catch (Exception e) {
            LogHelper.log("--- failed to save google id to prefs", e);
        }

    }

    /**
     * Always returns a result object, which carries credentials only when the saved id and token
     * both decrypt to non-empty strings. A failure reading or decrypting the id is logged and
     * treated as no id.
     */
    @NonNull
    public final UserDataResult getUserData(@Nullable Context context) {

        new SignInException();
        UserDataResult oResult = new UserDataResult();
        new AuthException();

        String gUserId = null;
        String gAuthToken;
        GoogleCredentials userData;

        try {

            if (null != context) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                String value = pref.getString("google_id_e", null);
                if (null != value) {
                    gUserId = StringCipher.decrypt(value);
                }
            }

        } catch (Exception e) {
            LogHelper.log("--- failed to load google id from prefs", e);
        }

        gAuthToken = getSavedToken(context);

        if (!TextUtils.isEmpty(gUserId) && !TextUtils.isEmpty(gAuthToken)) {
            // Creating GoogleCredentials also records the token under the id in ProviderUserData's
            // shared "GOOGLE" cache.
            userData = new GoogleCredentials(gAuthToken, gUserId);

            oResult = new UserDataResult();
            new AuthException();
            oResult.userData = userData;
            oResult.user = oResult.value = userData;
        }

        return oResult;

    }

    static {
        // Starts from the default options' scopes and flags; the email scope is then added, and
        // games-lite is dropped when the games scope is present.
        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_SIGN_IN;

        Set<Scope> scopes = new HashSet<>();
        HashMap optionsExtensionMap = new HashMap<>();

        String serverClientId;
        String hdParam;

        boolean idTokenRequested;
        boolean serverAuthRequested;
        boolean forceCodeForRefreshToken;

        Account account;

        Preconditions.checkNotNull(gso);
        scopes.addAll(gso.getScopes());
        serverClientId = gso.getServerClientId();
        idTokenRequested = gso.isIdTokenRequested();
        serverAuthRequested = gso.isServerAuthCodeRequested();
        forceCodeForRefreshToken = gso.isForceCodeForRefreshToken();
        account = gso.getAccount();
        hdParam = null;
        String logSessionId = gso.getLogSessionId();

        scopes.add(new Scope(Scopes.EMAIL));

        if (scopes.contains(new Scope(Scopes.GAMES))) {
            Scope scope = new Scope(Scopes.GAMES_LITE);
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }

        // EMAIL was added just above, so scopes is never empty here, and OPEN_ID is added exactly
        // when the defaults request an id token.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(new Scope(Scopes.OPEN_ID));
        }

        // The constructor that takes these values is private in play-services-auth: its builder
        // makes the same options from the base options and the scopes.
        signInOptions = new GoogleSignInOptions.Builder(gso)
                .requestScopes(new Scope(Scopes.EMAIL), scopes.toArray(new Scope[0])).build();

        // lock is created in this same static initialiser, so it exists before any task can
        // synchronize on it.
        lock = new Object();

    }

}
