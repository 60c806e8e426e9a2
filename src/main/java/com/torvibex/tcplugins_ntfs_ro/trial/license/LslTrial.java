/*
 * Trial repository base that holds a lazily created LslApi, built with the cache directory, app
 * name and server settings fixed in the constructor. Loading the class registers a foreground
 * listener that sets LslApi's extra logging to the app's current foreground state. Subclasses
 * supply the sign-in object through createSignIn, which getTrialConfig returns.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;

import androidx.annotation.Keep;

import google.auth.UserData;
import config.TrialOptions;
import app.lifecycle.ForegroundNotifier;
import logging.LogHelper;
import protection.ProtectionMode;
import trial.ui.FeatureNotificationFactory;
import app.trial4.TrialRepository;
import app.trial4.TrialType;
import app.util.AppUtils;
import shdd.android.components.lowcode.LslApi;
import shdd.android.components.lowcode.LslException;

import java.io.File;
import java.io.Serializable;
import java.util.Set;

/**
 * Base class for using LSL for trial activation.
 */
public abstract class LslTrial
        <User extends UserData, Entity extends Serializable>
        extends TrialRepository<User, Entity> implements EntityMarker<Entity> {

    @Keep
    private static final ForegroundNotifier.Listener DEBUG_UTILS_LISTENER
            = new ForegroundNotifier.Listener() {
        @Override
        public void onStateChanged() {
            LslApi.setExtraLogs(ForegroundNotifier.foreground.get());
        }
    };

    static {
        synchronized (ForegroundNotifier.class) {
            ForegroundNotifier.listeners.add(DEBUG_UTILS_LISTENER);
            // Called once right away so the log setting matches the foreground state when the
            // class loads, before any state change.
            DEBUG_UTILS_LISTENER.onStateChanged();
        }
    }

    public final String cacheDirName;
    public final String appName;
    public final ProtectionMode server;
    public final String proxy;

    public final String signinPrefsName;

    public LslApi activationManager = null;

    public LslTrial(TrialType trialType,
                       AppUtils appUtils,
                       TrialOptions options,
                       final Set sensitiveFilenames,
                       FeatureNotificationFactory atd) {
        super(trialType, appUtils, options, sensitiveFilenames, atd);
        cacheDirName = "lsl_google_cache3";
        appName = "FSL Android";
        server = ProtectionMode.OLS_SERVER_UC40_PRODUCTION;
        proxy = null;
        signinPrefsName = "lsl_google_signin_prefs3";
    }

    /**
     * Returns null when the cache directory can't be found or created, or when the LslApi
     * constructor throws. The field then stays null, so the next call tries again.
     */
    public final LslApi getActivationManager(Context context) {
        if (activationManager == null) {
            try {
                File cacheDir = new File(context.getFilesDir(), cacheDirName);
                if (cacheDir.exists() || cacheDir.mkdirs()) {
                    activationManager = new LslApi(
                            cacheDir.getAbsolutePath(), appName, proxy, server, context);
                }
            } catch (LslException le) {
                LogHelper.logMessage("LSL: can't crate activation manager", le);
            }
        }
        return activationManager;
    }

    /**
     * The licence server's sign-in and trial source of this repository.
     */
    public abstract TokenSignIn createSignIn();

    @Override
    public final TokenSignIn getTrialConfig() {
        // Each call creates a new sign-in object; nothing is cached.
        return createSignIn();
    }
}
