/*
 * Holds four untyped values and serves three unrelated callbacks, each reading them in its own
 * way. A billing connection result either starts license feature processing on a worker thread or
 * reports failure to the listener. As an RxJava Function, it takes an article and plays every
 * word-of-day sound entry whose tag matches. When offline it reports an error instead, and a hint
 * can hold back the streaming task. authorize resolves an Auth0 access token into a SingleEmitter,
 * from stored credentials or through a browser sign-in. The only shared state is the four fields,
 * fixed at construction, and the methods need no call order among themselves.
 */
package app.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Pair;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.SecureCredentialsManager;
import com.auth0.android.provider.WebAuthProvider;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.word_of_day.WotDController;
import com.galmefen.word_of_day.WotDErrorType;

import app.hint.HintType;
import app.hint.PendingHint;
import app.license3.GooglePlayLicenseManager;
import app.network.NetworkMonitor;
import app.sources.SourceWrapper;
import app.ui.LicenseFeatureTask;
import billing.BillingService;
import errors.BillingUnavailableException;
import navigation.NavigationBridge;
import playback.SoundPlayTask;
import sources.LicenseSource;

import java.util.Collection;
import java.util.regex.Matcher;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;

/**
 * Each entry point casts the four untyped fields differently: onConnectionResult takes
 * GooglePlayLicenseManager, Collection, Context, LicenseSource.Callback; apply takes
 * WotDController, String key, DictionaryAndDirection, String; authorize takes EnvironmentConfig,
 * SettingsManager, Context, Activity. Build the instance in the order the called method expects, or it throws
 * ClassCastException.
 */
public final class AuthorizeProcessor implements Function, BillingService.ConnectionListener {
    /**
     * Set once in the constructor and never reassigned; which type each field must hold depends on
     * the entry point that will read it.
     */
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
            // onConnectionResult returns as soon as the thread starts; the worker gets the
            // listener, so success reaches it from that thread.
            new Thread(new LicenseFeatureTask(processor, (Collection) this.second, (Context) this.third, listener, 1)).start();
        } else {
            listener.onResult(new BillingUnavailableException(), null);
        }
    }

    @Override
    public Object apply(Object object) {
        ArticleInfo articleInfo = (ArticleInfo) object;
        WotDController manager = (WotDController) this.first;
        DictionaryAndDirection dictionaryAndDirection = (DictionaryAndDirection) this.third;
        // The dictionary id and direction from third, together with the key in second, select
        // which sound entries the speech engine returns.
        Dictionary.DictionaryId id = dictionaryAndDirection.getDictionaryId();
        Dictionary.Direction direction = dictionaryAndDirection.getDirection();
        // Every entry is examined and the loop never stops early, so several matching entries can
        // each start playback or raise an error; apply returns Boolean.TRUE in all cases.
        for (Object soundInfo : manager.speechEngine.getSoundInfoFromExternalKey((String) this.second, id, direction)) {
            if (soundInfo instanceof String) {
                Matcher matcher = WotDController.SOUND_INFO_PATTERN.matcher((String) soundInfo);
                if (matcher.matches()) {
                    String soundBase = matcher.group(3);
                    String soundKey = matcher.group(4);
                    // Only entries whose group 2 equals the string in fourth go on; group 3 is the
                    // sound base and group 4 the key passed to playback.
                    if (matcher.group(2).equals((String) this.fourth)) {
                        Dictionary.DictionaryId dictionaryId = dictionaryAndDirection.getDictionaryId();
                        String sourceId = SourceWrapper.toSourceId(soundBase);
                        // A sound base already held for this dictionary plays through the sound
                        // manager with no network check.
                        if (manager.dictionaryManager.hasSoundBase(dictionaryId, sourceId)) {
                            String playSourceId = SourceWrapper.toSourceId(soundBase);
                            ((DictionarySoundManager) manager.soundManager).playSound(articleInfo, playSourceId, soundKey);
                        } else if (!NetworkMonitor.isNetworkConnected(manager.appContext)) {
                            WotDErrorType errorType = WotDErrorType.NETWORK_UNAVAILABLE_FOR_PLAY_SOUND;
                            manager.wotdData.onNext(errorType);
                        } else {
                            // The task is built before the hint decision because it is either
                            // attached to the hint as its action or run directly below.
                            SoundPlayTask playTask = new SoundPlayTask(manager, dictionaryAndDirection, soundBase, soundKey, 2);
                            NavigationBridge navigationBridge = manager.managerProvider;
                            if (navigationBridge != null) {
                                HintType hintType = HintType.AudioOnlineStreaming;
                                // When the hint applies, the hint type and pending hint are
                                // emitted as a pair, and continue skips playTask.run(), leaving
                                // playback to the hint's action.
                                if (navigationBridge.shouldShowHint(hintType)) {
                                    PendingHint.Builder builder = new PendingHint.Builder();
                                    builder.action = playTask;
                                    PendingHint pendingHint = new PendingHint(builder);
                                    Pair pair = new Pair<>(hintType, pendingHint);
                                    manager.wordPairData.onNext(pair);
                                    continue;
                                }
                            }
                            // Runs on the calling thread; this is also the path when
                            // managerProvider is null.
                            playTask.run();
                        }
                    }
                }
            }
        }
        return Boolean.TRUE;
    }
    public void authorize(SingleEmitter callback) {
        AuthSources.EnvironmentConfig environmentConfig = (AuthSources.EnvironmentConfig) this.first;
        // A new account, API client and credentials manager are built on every call; stored
        // credentials live in storage backed by the SettingsManager in second.
        Auth0 account = new Auth0(environmentConfig.clientId, environmentConfig.domain);
        AuthenticationAPIClient apiClient = new AuthenticationAPIClient(account);
        AuthSources.StorageHelper storageHelper = new AuthSources.StorageHelper((SettingsManager) this.second);
        // third supplies the Context here, while the Activity in fourth is read only when stored
        // credentials are not valid.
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
        // Only the null or unusable Activity branches reach this line, because both other paths
        // return after handing the emitter to a LogDispatcher.
        callback.onError(exc);
    }
}
