package app.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.SecureCredentialsManager;
import com.auth0.android.provider.WebAuthProvider;
import com.galmefen.settings_manager.SettingsManager;

import app.license3.GooglePlayLicenseManager;
import app.ui.LicenseFeatureTask;
import billing.BillingService;
import errors.BillingUnavailableException;
import sources.LicenseSource;

import java.util.Collection;

import io.reactivex.SingleEmitter;

/**
 * Each entry point casts the four untyped fields differently: onConnectionResult takes
 * GooglePlayLicenseManager, Collection, Context, LicenseSource.Callback (apply is in
 * AuthorizeProcessorRoles); authorize takes EnvironmentConfig, SettingsManager, Context,
 * Activity. Build the instance in the order the called method expects, or it throws
 * ClassCastException.
 */
public final class AuthorizeProcessor implements BillingService.ConnectionListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public AuthorizeProcessor(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void onConnectionResult(boolean z) {
        GooglePlayLicenseManager processor = (GooglePlayLicenseManager) this.first;
        LicenseSource.Callback listener = (LicenseSource.Callback) this.fourth;
        // On true, processing runs on a new thread; on false the listener gets a
        // BillingUnavailableException on the calling thread, with null as the second argument.
        if (z) {
            new Thread(new LicenseFeatureTask(processor, (Collection) this.second, (Context) this.third, listener, 1)).start();
        } else {
            listener.onResult(new BillingUnavailableException(), null);
        }
    }

    public void authorize(SingleEmitter callback) {
        AuthSources.EnvironmentConfig environmentConfig = (AuthSources.EnvironmentConfig) this.first;
        Auth0 account = new Auth0(environmentConfig.clientId, environmentConfig.domain);
        AuthenticationAPIClient apiClient = new AuthenticationAPIClient(account);
        AuthSources.StorageHelper storageHelper = new AuthSources.StorageHelper((SettingsManager) this.second);
        SecureCredentialsManager credentialsManager = new SecureCredentialsManager((Context) this.third, apiClient, storageHelper);
        // When this is true, no browser is opened: credentials are fetched through
        // credentialsManager.getCredentials and the method returns.
        boolean hasValidCredentials = credentialsManager.hasValidCredentials(0L);
        if (hasValidCredentials) {
            LogDispatcher credentialsCallback = new LogDispatcher(credentialsManager, callback);
            credentialsManager.getCredentials(credentialsCallback);
            return;
        }
        RuntimeException exc;
        Activity activity = (Activity) this.fourth;
        // The Activity is needed only for the browser path. A null, destroyed or finishing one
        // fails through callback.onError, not a throw.
        if (activity == null) {
            exc = new IllegalStateException("No previous credentials and no activity specified.");
        } else if (activity.isDestroyed() || activity.isFinishing()) {
            exc = new ActivityNotFoundException();
        } else {
            LogDispatcher authCallback = new LogDispatcher(credentialsManager, callback);
            // The PKCE browser sign-in; state and nonce are random. When no browser resolves,
            // LogDispatcher.onFailure forwards the error to callback.onError.
            WebAuthProvider.login(account)
                    .withScheme(environmentConfig.scheme)
                    .withScope("openid profile email offline_access")
                    .start(activity, authCallback);
            return;
        }
        callback.onError(exc);
    }
}
