package trial.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.fragment.app.Fragment;

import app.trial3.TrialItemsLoader;
import app.trial3.prefs.ItemsCache;
import app.trial4.TrialItem;
import app.trial4.TrialRegistry;
import app.trial4.TrialRepositoryImpl;
import app.trial4.TrialSourceFactory;
import app.trial4.TrialType;
import com.torvibex.tcplugins_ntfs_ro.trial.license.LicenseService;
import google.auth.GoogleCredentials;
import google.auth.GoogleSignInManager;
import google.auth.SignInRequest;
import google.auth.UserData;
import logging.LogHelper;
import trial.TrialManager;

/**
 * Replacement of the trial library's core for one product type (the maker's trial library is not
 * in this tree): it holds the trial manager's listeners, the sign-in request and the executor
 * that asks the licence server for a trial (authorize). A trial the server grants is stored in the
 * repository's items store, with its dates, and the loaders are told; a refusal goes to the
 * error listener. Here the licence server can't be reached and no Google account signs in, so
 * every request ends in the error listener.
 */
public class TrialFeatureCore<U extends UserData, F extends Serializable> {

    /**
     * The trial manager that owns the cores of its trials, for entities of type F.
     */
    public interface Owner<F> {
    }

    /**
     * Makes the PendingIntent that startTrial sends its result through
     * (NorviViaBase.FragmentPendingIntentProvider).
     */
    public interface PendingIntentProvider {
    }

    /**
     * The core's trial listener (tracking.Tracking.TimeoutListener).
     */
    public interface TrialCallback {
    }

    /**
     * Told when a trial request or a sign-in fails.
     */
    public interface ErrorListener {
        void onError(Exception error);
    }

    /**
     * Told when a Google account signed in for a trial.
     */
    public interface SignInListener {
        void onSignedIn();
    }

    /**
     * The outcome of a sign-in: result code 1 with the user's credentials
     * (CB_USERDATA_ARG), 0 with the exception (CB_SIGNIN_EXCEPTION_ARG).
     */
    public interface ResultCallback {
        void onResult(int resultCode, Bundle arguments);
    }

    /**
     * Told when the executor's trial request ends.
     */
    public interface ExecutorListener {
        void onTrialUpdated();

        void onError(Exception error);
    }

    /**
     * Runs the core's requests to the licence server, one at a time, and tells its callback.
     */
    public static final class TrialExecutor<F extends Serializable> {
        public final TrialType<F> trialType;
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
        public volatile ExecutorListener callback;

        public TrialExecutor(TrialType<F> trialType) {
            this.trialType = trialType;
        }

        public void setCallback(ExecutorListener callback) {
            this.callback = callback;
        }
    }

    /**
     * A trial request that needs a Google sign-in first: the sign-in manager fetches the token of
     * the device's Google account (GoogleSignInManager.UserDataTask) and hands the outcome to the
     * request's SignInResultHandler. Here no account is signed in (authclient.GoogleAuthClient), so
     * the outcome is the sign-in manager's error, which goes on to the error listener.
     */
    public static final class SignInErrorHandler {
        private SignInErrorHandler() {
        }

        public static <F extends Serializable> void handle(Context context, SignInTrialFeature core, Fragment fragment, F feature) {
            GoogleSignInManager signIn = (GoogleSignInManager) core.signInRequest;
            signIn.callback = core.new SignInResultHandler(context, feature);
            signIn.new UserDataTask(context).execute();
        }
    }

    /**
     * The sign-in callback of one trial request: with the user's credentials the trial is asked
     * for, else the error is reported.
     */
    public final class SignInResultHandler implements ResultCallback, TrialManager.SignInListener {
        public final Context context;
        public final F feature;

        public SignInResultHandler(Context context, Serializable feature) {
            this.context = context.getApplicationContext();
            this.feature = (F) feature;
        }

        @Override
        public void send(int resultCode, Bundle arguments) {
            onResult(resultCode, arguments);
        }

        @Override
        public void onResult(int resultCode, Bundle arguments) {
            Serializable credentials = arguments.getSerializable("com.galmefen.trial_manager.CB_USERDATA_ARG");
            if (resultCode == 1 && credentials instanceof GoogleCredentials) {
                SignInListener listener = signInListenerHolder.listener;
                if (listener != null) {
                    listener.onSignedIn();
                }
                authorize(context, (GoogleCredentials) credentials, feature);
            } else {
                Serializable error = arguments.getSerializable("com.galmefen.trial_manager.CB_SIGNIN_EXCEPTION_ARG");
                reportError(error instanceof Exception ? (Exception) error : new exception.UnknownException());
            }
        }
    }

    /**
     * Holds the sign-in listener (DefaultTrialDelegate.addSignInListener).
     */
    public static final class ListenerHolder {
        public volatile SignInListener listener;
    }

    public final ListenerHolder signInListenerHolder = new ListenerHolder();
    public final Context context;
    public final int productType;
    public final SignInRequest<U> signInRequest;
    /** The request code of startTrial's PendingIntent. */
    public final int requestCode;
    /** The request code of a sign-in's result. */
    public final int signInRequestCode;
    /** The trial manager's states (trial.ui.FeatureStateTracker). */
    public final Object stateTracker;
    /** The version of this core's trial type: its states in the tracker. */
    public final Integer sessionKey;
    public final PendingIntentProvider pendingIntentFactory;
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public final TrialExecutor<F> trialExecutor;
    public volatile TrialCallback trialListener;
    public volatile ErrorListener errorListener;
    public final ExecutorListener executorListener = new ExecutorListener() {
        @Override
        public void onTrialUpdated() {
            setBusy(false);
            TrialCallback listener = trialListener;
            if (listener instanceof tracking.Tracking.TimeoutListener) {
                ((tracking.Tracking.TimeoutListener) listener).onTimeout();
            }
        }

        @Override
        public void onError(Exception error) {
            reportError(error);
        }
    };

    public TrialFeatureCore(Context context, int productType, TrialType<F> trialType, SignInRequest<U> signInRequest,
                            int requestCode, int signInRequestCode, Object stateTracker,
                            PendingIntentProvider pendingIntentFactory) {
        this.context = context.getApplicationContext();
        this.productType = productType;
        this.signInRequest = signInRequest;
        this.requestCode = requestCode;
        this.signInRequestCode = signInRequestCode;
        this.stateTracker = stateTracker;
        this.pendingIntentFactory = pendingIntentFactory;
        this.trialExecutor = new TrialExecutor<>(trialType);
        this.sessionKey = trialType.version;
    }

    public void setBusy(boolean busy) {
        this.busy.set(busy);
    }

    public void reportError(Exception error) {
        setBusy(false);
        ErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Asks the licence server for the user's trial of the feature (the repository's remote source,
     * LicenseService.getProductOrError). A trial it grants is stored with its dates and the loaders
     * of the trial type are told; a refusal goes to the error listener as it came. The listeners
     * are told on the main thread.
     */
    public void authorize(Context context, final GoogleCredentials credentials, final F feature) {
        final Context appContext = context.getApplicationContext();
        final Handler mainThread = new Handler(Looper.getMainLooper());
        setBusy(true);
        trialExecutor.executor.execute(() -> {
            ExecutorListener callback = trialExecutor.callback;
            try {
                TrialRepositoryImpl repository = (TrialRepositoryImpl) TrialRegistry.getRepository(trialExecutor.trialType);
                LicenseService source = (LicenseService) ((TrialSourceFactory) repository).getTrialConfig();
                TrialItem granted = source.getProductOrError(appContext, credentials, feature);
                ItemsCache store = repository.createPrefsStorage();
                store.storeItems(appContext, credentials, Collections.singletonList(granted));
                TrialItemsLoader.broadcastChange(appContext, trialExecutor.trialType);
                if (callback != null) {
                    mainThread.post(callback::onTrialUpdated);
                }
            } catch (Exception refused) {
                LogHelper.logMessage("--- trial of " + feature + " refused", refused);
                if (callback != null) {
                    mainThread.post(() -> callback.onError(refused));
                }
            }
        });
    }
}
