/*
 * Keeps a shared list of callbacks and, on the first request, registers one listener on the
 * default preferences of the application context. Whenever the google_token key changes while
 * ControllerHolder reports a signed-in user, every callback registered at that moment is called.
 * The listener stays registered, and each callback stays until removeCallback, so a callback can
 * be called again on later sign-ins.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import controller.ControllerHolder;

/**
 * Waits for a Google account to sign in: each callback is told once the credentials are stored
 * (GoogleSignInManager.saveGoogleCredentials writes them to the default preferences).
 */
public final class SignInHelper {

    public interface Callback {
        void onSignedIn();
    }

    public static final ArrayList<Callback> callbacks = new ArrayList<>();
    public static SharedPreferences.OnSharedPreferenceChangeListener watcher;

    private SignInHelper() {
    }

    public static void requestSignIn(Context context, Callback callback) {
        final Context appContext = context.getApplicationContext();
        synchronized (callbacks) {
            // Asking twice with the same callback still leads to only one call per sign-in.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
            if (watcher == null) {
                watcher = (preferences, key) -> {
                    if ("google_token".equals(key) && ControllerHolder.isSignedIn(appContext)) {
                        Callback[] waiting;
                        synchronized (callbacks) {
                            // The callbacks are copied under the lock and called outside it, so a
                            // callback may remove itself or others while the loop runs.
                            waiting = callbacks.toArray(new Callback[0]);
                        }
                        for (Callback waiter : waiting) {
                            waiter.onSignedIn();
                        }
                    }
                };
                PreferenceManager.getDefaultSharedPreferences(appContext).registerOnSharedPreferenceChangeListener(watcher);
            }
        }
    }

    public static void removeCallback(Context context, Callback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }
}
