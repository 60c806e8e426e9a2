package app.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.auth0.android.provider.AuthenticationActivity;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.word_of_day.WordOfDayErrorType;
import com.galmefen.word_of_day.WordOfDayManager;

import app.license3.GooglePlayLicenseManager;
import app.ui.LicenseFeatureTask;
import billing.BillingService;
import errors.BillingUnavailableException;
import sources.LicenseSource;
import app.hint.HintType;
import app.hint.PendingHint;
import navigation.NavigationBridge;
import app.network.NetworkMonitor;
import playback.SoundPlayTask;
import source.SourceWrapper;

import m5.u_2;

import z0.D_2;
import z0.K_2;
import z0.z_2;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;

/**
 * Each entry point casts the four untyped fields differently: onConnectionResult takes
 * GooglePlayLicenseManager, Collection, Context, LicenseSource.Callback; apply takes WordOfDayManager, String key,
 * DictionaryAndDirection, String; authorize takes EnvironmentConfig, SettingsManager, Context,
 * Activity. Build the instance in the order the called method expects, or it throws
 * ClassCastException.
 */
public final class AuthorizeProcessor implements Function, BillingService.ConnectionListener {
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

    @Override
    public Object apply(Object object) {
        ArticleInfo articleInfo = (ArticleInfo) object;
        WordOfDayManager manager = (WordOfDayManager) this.first;
        DictionaryAndDirection dictionaryAndDirection = (DictionaryAndDirection) this.third;
        Dictionary.DictionaryId id = dictionaryAndDirection.getDictionaryId();
        Dictionary.Direction direction = dictionaryAndDirection.getDirection();
        // Only String entries that match SOUND_INFO_PATTERN and whose group 2 equals fourth count.
        // For each one: play from a local sound base, else report no network, else stream online,
        // possibly behind a hint.
        for (Object soundInfo : manager.searchEngine.getSoundInfoFromExternalKey((String) this.second, id, direction)) {
            if (soundInfo instanceof String) {
                Matcher matcher = WordOfDayManager.SOUND_INFO_PATTERN.matcher((String) soundInfo);
                if (matcher.matches()) {
                    String soundBase = matcher.group(3);
                    String soundKey = matcher.group(4);
                    if (matcher.group(2).equals((String) this.fourth)) {
                        Dictionary.DictionaryId dictionaryId = dictionaryAndDirection.getDictionaryId();
                        String sourceId = SourceWrapper.toSourceId(soundBase);
                        if (manager.dictionaryManager.hasSoundBase(dictionaryId, sourceId)) {
                            String playSourceId = SourceWrapper.toSourceId(soundBase);
                            ((DictionarySoundManager) manager.soundManager).playSound(articleInfo, playSourceId, soundKey);
                        } else if (!NetworkMonitor.isConnected(manager.context)) {
                            WordOfDayErrorType errorType = WordOfDayErrorType.NETWORK_UNAVAILABLE_FOR_PLAY_SOUND;
                            manager.errorEvents.e(errorType);
                        } else {
                            SoundPlayTask playTask = new SoundPlayTask(manager, dictionaryAndDirection, soundBase, soundKey, 2);
                            NavigationBridge navigationBridge = manager.navigationBridge;
                            if (navigationBridge != null) {
                                HintType hintType = HintType.AudioOnlineStreaming;
                                if (navigationBridge.shouldShowHint(hintType)) {
                                    PendingHint.Builder builder = new PendingHint.Builder();
                                    builder.action = playTask;
                                    PendingHint pendingHint = new PendingHint(builder);
                                    Pair pair = new Pair<>(hintType, pendingHint);
                                    manager.hintEvents.e(pair);
                                    // The play task rides in the hint as its action, so continue
                                    // skips the immediate run and moves on to the next entry.
                                    continue;
                                }
                            }
                            playTask.run();
                        }
                    }
                }
            }
        }
        // Always TRUE, even when nothing matched or played.
        return Boolean.TRUE;
    }

    public void authorize(SingleEmitter callback) {
        AuthSources.EnvironmentConfig environmentConfig = (AuthSources.EnvironmentConfig) this.first;
        F5.m_2 account = new F5.m_2(environmentConfig.clientId, environmentConfig.domain);
        w0.a_2 apiClient = new w0.a_2(account);
        AuthSources.StorageHelper storageHelper = new AuthSources.StorageHelper((SettingsManager) this.second);
        x0.f_2 credentialsManager = new x0.f_2((Context) this.third, apiClient, storageHelper);
        // When this is true, no browser is opened: credentials are fetched through the Executor in
        // credentialsManager.e and the method returns.
        boolean hasValidCredentials = credentialsManager.d(0L);
        String issuer = null;
        if (hasValidCredentials) {
            Map emptyMap = Collections.emptyMap();
            S0.g_2 credentialsCallback = new S0.g_2(credentialsManager, callback);
            // Checked again; if it is false by now, credentialsCallback gets an error instead of
            // the fetch.
            if (!credentialsManager.d(0)) {
                credentialsCallback.d(new x0.a_2("No Credentials were previously set.", null));
            } else {
                x0.e_2 fetchTask = new x0.e_2(credentialsManager, credentialsCallback, emptyMap);
                ((Executor) credentialsManager.e).execute(fetchTask);
            }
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
            String tag = K_2.a;
            LinkedHashMap parameters = new LinkedHashMap<>();
            LinkedHashMap headers = new LinkedHashMap<>();
            z0.m_2.b_2 optionsBuilder = z0.m_2.b();
            z0.m_2 customTabsOptions = new z0.m_2(optionsBuilder.a);
            String scheme = environmentConfig.scheme;
            String lowerCaseScheme = scheme.toLowerCase(Locale.ROOT);
            if (!scheme.equals(lowerCaseScheme)) {
                Log.w(K_2.a,
                        "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase.");
            }
            // Because scope is already present, the later scope step takes the W1.a_2.d branch
            // instead of the "openid profile email" default.
            parameters.put("scope", "openid profile email offline_access");
            LogDispatcher authCallback = new LogDispatcher(credentialsManager, callback);
            // Cleared first so that K_2.b stays null when no browser is found.
            K_2.b = null;
            if (customTabsOptions.a(activity.getPackageManager()) != null) {
                z_2 oauthManager = new z_2(account, authCallback, parameters, customTabsOptions);
                HashMap managerHeaders = oauthManager.g;
                managerHeaders.putAll(headers);
                oauthManager.j = null;
                oauthManager.k = null;
                // TextUtils.isEmpty(null) is always true, so l always gets the account domain
                // string and issuer is not used.
                boolean empty = TextUtils.isEmpty(null);
                w0.a_2 managerApiClient = oauthManager.i;
                oauthManager.l = empty ? String.valueOf((F5.t_2) managerApiClient.a.e) : issuer;
                K_2.b = oauthManager;
                String redirectUri = z0.j_2.a(scheme, activity.getApplicationContext().getPackageName(),
                        String.valueOf((F5.t_2) account.e));
                Objects.requireNonNull(redirectUri);
                LinkedHashMap requestParameters = oauthManager.f;
                requestParameters.put("scope", requestParameters.containsKey("scope") ? W1.a_2.d((String) u_2.G(requestParameters)) : "openid profile email");
                // j was set to null just above, so a new D_2 is built on every call.
                if (oauthManager.j == null) {
                    oauthManager.j = new D_2(managerApiClient, redirectUri, managerHeaders);
                }
                D_2 pkceParams = oauthManager.j;
                Objects.requireNonNull(pkceParams);
                String codeChallenge = pkceParams.d;
                requestParameters.put("code_challenge", codeChallenge);
                requestParameters.put("code_challenge_method", "S256");
                Log.v("z", "Using PKCE authentication flow");
                F5.m_2 requestAccount = oauthManager.d;
                requestParameters.put("auth0Client", (String) ((C0.a_2) requestAccount.f).e);
                requestParameters.put("client_id", (String) requestAccount.d);
                requestParameters.put("redirect_uri", redirectUri);
                // A state or nonce already in requestParameters is kept. Otherwise 32 random bytes
                // are encoded into 43 characters, since padding is dropped (32 * 4 / 3 = 42.7,
                // rounded up).
                String state = (String) requestParameters.get("state");
                if (state == null) {
                    SecureRandom random = new SecureRandom();
                    byte[] bytes = new byte[32];
                    random.nextBytes(bytes);
                    // URL_SAFE | NO_WRAP | NO_PADDING
                    state = Base64.encodeToString(bytes, 11);
                }
                String nonce = (String) requestParameters.get("nonce");
                if (nonce == null) {
                    SecureRandom random = new SecureRandom();
                    byte[] bytes = new byte[32];
                    random.nextBytes(bytes);
                    // Same flags as for state.
                    nonce = Base64.encodeToString(bytes, 11);
                }
                requestParameters.put("state", state);
                requestParameters.put("nonce", nonce);
                F5.t_2 domainUrl = (F5.t_2) requestAccount.e;
                Objects.requireNonNull(domainUrl);
                F5.t_2.a_2 newBuilder = domainUrl.f();
                newBuilder.f("authorize", 0, 9, false, true);
                Uri.Builder buildUpon = Uri.parse(newBuilder.c().i).buildUpon();
                // requestParameters is a LinkedHashMap, so the query keeps insertion order.
                for (Map.Entry entry : (Set<Map.Entry>) requestParameters.entrySet()) {
                    buildUpon.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                }
                Uri build = buildUpon.build();
                Log.d("z", "Using the following Authorize URI: " + build);
                int i = AuthenticationActivity.f;
                AuthenticationActivity.a_2.a(activity, build, oauthManager.h);
                return;
            }
            // Reached only when no browser resolves; LogDispatcher.d forwards the error to
            // callback.onError.
            authCallback.d(new w0.b_2("a0.browser_not_available", "No compatible Browser application is installed."));
            return;
        }
        callback.onError(exc);
    }
}
