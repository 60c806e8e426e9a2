/*
 * Keeps the signed-in state in memory and persists each change through the settings manager: a
 * token, a list of product licenses and an expiry flag. The constructor reads the stored state
 * back and calls scheduleUpdate. That method re-arms a single SilentSignInUpdater on the
 * main-thread Handler, timed from the date saved at the last login. When the updater runs, it
 * either waits for a network through NetworkMonitor or builds a token request and subscribes to
 * it, keeping the observer in the static eventBus until the request ends. login stores new values
 * and restarts the schedule, while expire marks the token expired and tells each registered
 * TokenExpiryListener.
 */
package com.galmefen.user_core_manager;


import settings.SettingReadException;
import settings.SettingWriteException;
import settings.SettingsAccessException;

import app.auth.AuthSources;
import app.auth.ItemSource;
import app.auth.SubscriptionAction;
import auth.UserCoreProperties;

import callbacks.DisposableAuthObserver;

import app.ipc.MessageFormatter;

import app.network.NetworkMonitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.settings_manager.SettingsManager;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public class UserCoreManagerAuth0 extends UserCoreManager {
    /**
     * silent sign in key for item source controllers
     */
    private static final String
            SILENT_KEY = "SILENT_CONTROLLER";
    /**
     * auth0 settings keys
     */
    private static final String
            LICENSES_KEY = "com.galmefen.user_core_manager.AUTH0_LICENSES_KEY",
            JWT_KEY = "com.galmefen.user_core_manager.AUTH0_JWT_KEY",
            DATE_KEY = "com.galmefen.user_core_manager.AUTH0_DATE_KEY",
            AUTH0_ACTIVATED_KEY = "AUTH0_ACTIVATED_KEY",
            TOKEN_EXPIRED = "com.galmefen.user_core_manager.AUTH0_TOKEN_EXPIRED_KEY";
    /**
     * Application settings manager
     */
    public final SettingsManager settings;
    /**
     * JSON Web Token
     */
    public String jwt;
    /**
     * Application context
     */
    public final Context context;
    /**
     * Auth properties
     */
    public final UserCoreProperties properties;
    /**
     * Licenses store
     */
    public final BehaviorSubject<List<ProductLicense>> licenses = BehaviorSubject.create();
    /**
     * List with item source controllers
     */
    public final HashMap<String, ItemSource> controllers = new HashMap<>();
    /**
     * Main thread handler
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Silent sign in updater
     */
    @Keep
    private final SilentSignInUpdater mUpdater = new SilentSignInUpdater();
    /**
     * Information on expiration token
     */
    public boolean tokenExpired = false;
    /**
     * Cleared when a silent sign in starts, set again on login
     */
    public boolean silentSignInAllowed = true;
    /**
     * Signed in while a token is held; logout clears it and saveTokenState drops the token
     */
    public boolean loggedIn = false;
    /**
     * Registered user core listeners
     */
    public final Set<UserCoreListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * The outcome of the last interactive login; cleared before one starts
     */
    public boolean loginCompleted = false;
    public boolean loginCanceled = false;
    /**
     * create user core manager
     *
     * @param settings settings manager
     * @param context  application context
     */
    public UserCoreManagerAuth0(final BaseSettingsManager settings,
                                final Context context,
                                final UserCoreProperties properties) {
        // All three arguments are required, and the exception message names each one that is null,
        // so several missing arguments are reported together.
        if ((settings == null) || (context == null) || (properties == null)) {
            throw new IllegalArgumentException(MessageFormatter.concat(new StringBuilder("The constructor (")
                            .append(getClass().getCanonicalName()).append(") parameters")
                            .append(settings == null ? " SettingsManagerAPI " : "")
                            .append(context == null ? " ApplicationContext " : ""),
                    properties == null ? " UserCoreProperties " : "",
                    "cannot be null!"));
        } else {
            this.settings = settings;
            // Only the application context is kept, so the manager does not hold a reference to
            // the caller's activity or service.
            this.context = context.getApplicationContext();
            this.properties = properties;
            // Values are read in order, and a read or access failure skips the rest. For example,
            // a failure while reading the token leaves the licenses published but jwt null, so
            // loggedIn stays false and tokenExpired stays false.
            try {
                ProductLicense[] productLicenses = settings.getSetting(new ProductLicense[0], LICENSES_KEY);
                licenses.onNext(Arrays.asList(productLicenses));
                jwt = settings.getSetting("", JWT_KEY);
                // A stored token that is not empty counts as logged in.
                loggedIn = !TextUtils.isEmpty(jwt);
                tokenExpired = settings.getSetting(false, TOKEN_EXPIRED);
            } catch (SettingReadException ignored) {
            } catch (SettingsAccessException ignored1) {
            }
            // This call runs even if reading failed. With no token, it only clears any earlier
            // schedule.
            scheduleUpdate();
        }
    }

    /**
     * Forgets the expiry of the old token before an interactive login
     */
    public final void reset() {
        // The cleared flag is written at once so that a later start does not read the old expiry
        // back.
        tokenExpired = false;
        saveTokenExpired();
    }

    /**
     * Mark jwt token as expired and notify subscribers
     */
    public final void expire() {
        tokenExpired = true;
        // The flag is persisted before any listener is called.
        saveTokenExpired();
        // Listeners are held weakly, so collected ones drop out of the set. Only those that
        // implement TokenExpiryListener are called, and the others are skipped.
        for (UserCoreListener listener : listeners) {
            if (listener instanceof TokenExpiryListener) {
                ((TokenExpiryListener) listener).onTokenExpired();
            }
        }
    }

    /**
     * Writes the keys as a string array and ignores write failures. A null list throws before
     * anything is written.
     */
    public final void saveActivatedKeys(final List<String> keys) {
        try {
            settings.setSetting(AUTH0_ACTIVATED_KEY, keys.toArray(new String[0]), true);
        } catch (SettingsAccessException ignored) {
        } catch (SettingWriteException ignored1) {
        }
    }

    /**
     * Stores the token while logged in and an empty one after logout.
     */
    public final void saveTokenState() {
        // After logout the in-memory token is blanked as well, so the stored value and jwt agree.
        if (!loggedIn) {
            jwt = "";
        }
        try {
            settings.setSetting(JWT_KEY, jwt, true);
        } catch (SettingsAccessException ignored) {
        } catch (SettingWriteException ignored1) {
        }
    }

    /**
     * Stores the token state after a screen has handled the expiry; only the expiry itself is
     * told to the listeners (expire).
     */
    public final void notifyListeners() {
        saveTokenExpired();
    }

    /**
     * Persists the current expiry flag for reset, expire and notifyListeners. Like the other
     * writers, it ignores access and write failures.
     */
    public final void saveTokenExpired() {
        try {
            settings.setSetting(TOKEN_EXPIRED, tokenExpired, true);
        } catch (SettingsAccessException ignored) {
        } catch (SettingWriteException ignored1) {
        }
    }

    /**
     * Schedule silent sign in for 7 days since the last login. If overdue, run it immediately.
     */
    public final void scheduleUpdate() {
        // Any pending run and any network wait are removed first, so each call leaves at most one
        // scheduled update. The lock on NetworkMonitor.listeners matches the one used by run and
        // onNetworkAvailable.
        mainHandler.removeCallbacks(mUpdater);
        synchronized (NetworkMonitor.listeners) {
            NetworkMonitor.listeners.remove(mUpdater);
            NetworkMonitor.updateNetworkCallback(context);
        }
        // Epoch zero means no login date is known. If the stored date is missing or cannot be
        // read, the value stays zero and nothing is scheduled.
        Date lastUpdateDate = new Date(0);
        try {
            lastUpdateDate = settings.getSetting(lastUpdateDate, DATE_KEY);
        } catch (SettingReadException ignored) {
        } catch (SettingsAccessException ignored1) {
        }
        if (!TextUtils.isEmpty(jwt) && lastUpdateDate.getTime() > 0) {
            // For example, a login two days ago gives a diff of two days and a delay of five days.
            // A login eight days ago, or a saved date later than now (negative diff), posts the
            // update at once.
            long diff = new Date().getTime() - lastUpdateDate.getTime();
            if (diff < 0 || diff >= TimeUnit.DAYS.toMillis(7)) {
                /* update now */
                mainHandler.post(mUpdater);
            } else {
                /* schedule update */
                mainHandler.postDelayed(mUpdater, TimeUnit.DAYS.toMillis(7) - diff);
            }
        }
    }

    /**
     * store jwt and licenses
     *
     * @param accessToken jwt token
     * @param licenses    licenses list
     */
    public final void login(final String accessToken, final List<ProductLicense> licenses) {
        final SettingsManager settings = this.settings;
        final BehaviorSubject<List<ProductLicense>> licenseStore = this.licenses;
        // The new list reaches subscribers before it is saved, so they see it even if the write
        // fails.
        licenseStore.onNext(licenses);
        jwt = accessToken;
        // A null or empty token means logged out.
        loggedIn = !TextUtils.isEmpty(accessToken);
        try {
            settings.setSetting(LICENSES_KEY, licenses.toArray(new ProductLicense[0]), true);
            settings.setSetting(JWT_KEY, accessToken, true);
            /* set date to calculate diff to when silent sign in will be launched */
            settings.setSetting(DATE_KEY, new Date(), true);
        } catch (SettingsAccessException ignored1) {
        } catch (SettingWriteException ignored2) {
        }
        // Silent sign in is allowed again and the seven-day count restarts from the date just
        // saved. If that write failed, scheduleUpdate times from the older stored date.
        silentSignInAllowed = true;
        scheduleUpdate();
    }
    /**
     * Silent sign in updater
     */
    public final class SilentSignInUpdater implements Runnable, NetworkMonitor.NetworkListener, CompletableObserver {
        /**
         * {@inheritDoc}
         */
        @Override
        public final void run() {
            // When offline, the updater registers itself with NetworkMonitor and runs again from
            // onNetworkAvailable once a network appears.
            if (NetworkMonitor.isNetworkConnected(context)) {
                // With no token there is nothing to refresh, so the run does nothing.
                if (!TextUtils.isEmpty(jwt)) {
                    silentSignInAllowed = false;
                    // The controller is created once under SILENT_KEY and reused by later runs.
                    ItemSource controller = controllers.get(SILENT_KEY);
                    if (controller == null) {
                        controller = new SilentSignInController(SILENT_KEY, UserCoreManagerAuth0.this, properties, context, settings);
                        controllers.put(SILENT_KEY, controller);
                    }
                    // Success goes to the SubscriptionAction and errors go to the
                    // DisposableAuthObserver, and both are built from this updater and the
                    // controller.
                    Single request = AuthSources.buildAuth0Source(null, context, settings, properties);
                    final SubscriptionAction action = new SubscriptionAction(SilentSignInUpdater.this, controller);
                    DisposableAuthObserver silentSignInUpdater = new DisposableAuthObserver(2, SilentSignInUpdater.this, controller);
                    final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(action, silentSignInUpdater);
                    // Kept in the shared eventBus until the request ends.
                    eventBus.add(observer);
                    // doFinally runs on success, error or disposal. CompositeDisposable.delete
                    // then removes the observer without disposing it, so finished requests do not
                    // pile up in eventBus.
                    request.doFinally(() -> eventBus.delete(observer)).subscribe(observer);
                }
            } else {
                synchronized (NetworkMonitor.listeners) {
                    NetworkMonitor.listeners.add(SilentSignInUpdater.this);
                    NetworkMonitor.updateNetworkCallback(context);
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onNetworkAvailable() {
            // The updater stops listening once a network is available and then reposts itself to
            // the main thread. If the token was cleared in the meantime, it stays idle.
            synchronized (NetworkMonitor.listeners) {
                NetworkMonitor.listeners.remove(SilentSignInUpdater.this);
                NetworkMonitor.updateNetworkCallback(context);
            }
            if (!TextUtils.isEmpty(jwt)) {
                mainHandler.post(SilentSignInUpdater.this);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onSubscribe(final Disposable disposable) {
            // Subscriptions go into the shared eventBus, so clearing or disposing it cancels them.
            eventBus.add(disposable);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onComplete() {
            Log.d("AUTH0_SILENT_SIGN_IN", "ok");
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onError(final Throwable error) {
            // Errors are only logged here, and this method schedules no retry.
            Log.d("AUTH0_SILENT_SIGN_IN", "error: " + error);
        }
    }
    /**
     * Ignores the outcome of a completable and only keeps its subscription in eventBus, so it can
     * be cancelled along with the others.
     */
    public static final class NoopCallback implements CompletableObserver {
        /**
         * {@inheritDoc}
         */
        @Override
        public final void onComplete() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onError(final Throwable error) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onSubscribe(final Disposable disposable) {
            UserCoreManagerAuth0.eventBus.add(disposable);
        }
    }
    /**
     * Disposables holder.
     */
    public static final CompositeDisposable eventBus = new CompositeDisposable();
}
