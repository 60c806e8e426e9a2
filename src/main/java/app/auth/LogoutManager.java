/*
 * Signs the user out of Auth0 when subscribed. Each subscription builds a new account and a
 * credentials manager over settings-backed storage, then drops stored credentials if they are
 * valid. It then either completes at once or runs a browser logout whose outcome reaches the
 * emitter through DelegatingHolder. LogoutTaskFactory creates one per emitted environment config.
 */
package app.auth;

import android.content.Context;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.SecureCredentialsManager;
import com.auth0.android.provider.WebAuthProvider;
import com.galmefen.settings_manager.SettingsManager;

import app.provider.DelegatingHolder;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class LogoutManager implements CompletableOnSubscribe {
    public final Context context;
    public final AuthSources.EnvironmentConfig config;
    public final SettingsManager settingsManager;
    public final boolean useBrowser;

    public LogoutManager(AuthSources.EnvironmentConfig config, SettingsManager settingsManager, Context context, boolean useBrowser) {
        this.config = config;
        this.settingsManager = settingsManager;
        this.context = context;
        this.useBrowser = useBrowser;
    }

    /**
     * credentialsManager.clearCredentials() runs before any browser step whenever
     * credentialsManager.hasValidCredentials(0L) is true, so it happens whatever useBrowser is and
     * even when no browser is found.
     */
    @Override
    public final void subscribe(CompletableEmitter callback) {
        // Nothing is cached between subscriptions; each one builds its own client objects from the
        // config's clientId and domain.
        AuthSources.EnvironmentConfig environmentConfig = this.config;
        Auth0 account = new Auth0(environmentConfig.clientId, environmentConfig.domain);
        AuthenticationAPIClient apiClient = new AuthenticationAPIClient(account);
        AuthSources.StorageHelper storageHelper = new AuthSources.StorageHelper(this.settingsManager);
        Context context = this.context;
        SecureCredentialsManager credentialsManager = new SecureCredentialsManager(context, apiClient, storageHelper);
        // When this check is false, nothing is cleared and logout still goes on to the browser
        // step or completion.
        if (credentialsManager.hasValidCredentials(0L)) {
            credentialsManager.clearCredentials();
        }
        if (this.useBrowser) {
            DelegatingHolder callbackHolder = new DelegatingHolder(callback);
            // The browser logout at {domain}/v2/logout. When no browser is found, the error goes
            // through callbackHolder rather than straight to callback.
            WebAuthProvider.logout(account)
                    .withScheme(environmentConfig.scheme)
                    .start(context, callbackHolder);
        } else {
            // Without the browser, the Completable finishes synchronously inside subscribe.
            callback.onComplete();
        }
    }
}
