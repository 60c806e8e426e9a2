package app.auth;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.auth0.android.provider.AuthenticationActivity;
import com.galmefen.settings_manager.SettingsManager;

import app.provider.DelegatingHolder;

import z0.K_2;
import z0.w_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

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
     * credentialsManager.b() runs before any browser step whenever credentialsManager.d(0L) is
     * true, so it happens whatever useBrowser is and even when no browser is found.
     */
    @Override
    public final void subscribe(CompletableEmitter callback) {
        AuthSources.EnvironmentConfig environmentConfig = this.config;
        F5.m_2 account = new F5.m_2(environmentConfig.clientId, environmentConfig.domain);
        w0.a_2 apiClient = new w0.a_2(account);
        AuthSources.StorageHelper storageHelper = new AuthSources.StorageHelper(this.settingsManager);
        Context context = this.context;
        x0.f_2 credentialsManager = new x0.f_2(context, apiClient, storageHelper);
        if (credentialsManager.d(0L)) {
            credentialsManager.b();
        }
        if (this.useBrowser) {
            String tag = K_2.a;
            z0.m_2 customTabsOptions = new z0.m_2(z0.m_2.b().a);
            String scheme = environmentConfig.scheme;
            String lowerCaseScheme = scheme.toLowerCase(Locale.ROOT);
            // Only a warning: the original scheme, not lowerCaseScheme, goes into the return URL.
            if (!scheme.equals(lowerCaseScheme)) {
                Log.w(K_2.a,
                        "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase.");
            }
            DelegatingHolder callbackHolder = new DelegatingHolder(callback);
            // Cleared before the browser check so that, when no browser is found, K_2.b holds null
            // rather than an earlier request.
            K_2.b = null;
            if (customTabsOptions.a(context.getPackageManager()) != null) {
                String returnToUrl = z0.j_2.a(scheme, context.getApplicationContext().getPackageName(), String.valueOf((F5.t_2) account.e));
                Objects.requireNonNull(returnToUrl);
                w_2 logoutRequest = new w_2(account, callbackHolder, returnToUrl, customTabsOptions);
                K_2.b = logoutRequest;
                HashMap parameters = logoutRequest.f;
                F5.m_2 requestAccount = logoutRequest.d;
                parameters.put("auth0Client", (String) ((C0.a_2) requestAccount.f).e);
                parameters.put("client_id", (String) requestAccount.d);
                F5.t_2 domainUrl = (F5.t_2) requestAccount.e;
                Objects.requireNonNull(domainUrl);
                F5.t_2.a_2 newBuilder = domainUrl.f();
                newBuilder.f("v2", 0, 2, false, true);
                newBuilder.f("logout", 0, 6, false, true);
                Uri.Builder buildUpon = Uri.parse(newBuilder.c().i).buildUpon();
                // parameters is a HashMap, so the order of the query parameters is not fixed.
                for (Map.Entry entry : (Set<Map.Entry>) parameters.entrySet()) {
                    buildUpon.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                }
                Uri build = buildUpon.build();
                Log.d("w", "Using the following Logout URI: " + build);
                int i = AuthenticationActivity.f;
                AuthenticationActivity.a_2.a(context, build, logoutRequest.g);
            } else {
                // The error goes through callbackHolder rather than straight to callback.
                callbackHolder.d(new w0.b_2("a0.browser_not_available", "No compatible Browser application is installed."));
            }
        } else {
            // Without the browser, the callback completes at once after the local step above.
            callback.onComplete();
        }
    }
}
