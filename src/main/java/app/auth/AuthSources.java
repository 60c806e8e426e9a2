/*
 * Builds two RxJava 2 sign-in chains, resolves the Auth0 client id for an environment, and stores
 * Auth0 SDK values in SettingsManager. Both builders wrap the caller's UserCoreProperties in a
 * one-value Single and flat-map it through a callback bound to settings. They differ only in how
 * the chain ends. EnvironmentConfig.fetchClientId uses the client id cached in settings when there
 * is one. Otherwise it fetches the id over HTTP from the host's environment endpoint and caches it
 * on success. StorageHelper lets the Auth0 SDK keep its values in the same SettingsManager under a
 * fixed key prefix.
 */
package app.auth;

import android.content.Context;

import auth.UserCoreProperties;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.internal.functions.ObjectHelper;
import app.ui.DispatchingCallback;
import errors.ErrorHandler;
import app.news.CallbackHandler;
import helpers.Helpers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import scheduling.AuthSchedulers;
import settings.SettingReadException;
import settings.SettingWriteException;
import settings.SettingsAccessException;
import com.auth0.android.authentication.storage.Storage;

import com.galmefen.settings_manager.SettingsManager;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.schedulers.Schedulers;

/**
 * Builds the Single chains used for Auth0 sign-in and holds the related helpers.
 */
public final class AuthSources {

    /**
     * Creates the Single for the given item that runs the Auth0 callback and reports errors.
     *
     * @param fragment passed to the error handler
     * @param context  Context
     * @param settings SettingsManager
     * @param itemSrc  item the chain starts with
     * @return new Single
     */
    public static Single buildAuth0Source(@NonNull FragmentActivity fragment, @NonNull Context context, @NonNull SettingsManager settings, @NonNull UserCoreProperties itemSrc) {
        // A null item fails when the chain is built, not when it is subscribed: it throws
        // NullPointerException with the message "item is null".
        ObjectHelper.requireNonNull(itemSrc, "item is null");
        // The subscribeOn closest to the source decides where the item is emitted, so the callback
        // in the flat-map below runs on the auth0Scheduler thread. The io scheduler applied
        // further down only hosts the subscribe call.
        Single source = new SingleJust<>(itemSrc).subscribeOn(AuthSchedulers.auth0Scheduler);
        CallbackHandler callback = new CallbackHandler(6, settings);
        SingleFlatMap flatMap = new SingleFlatMap<>(source, callback);
        Scheduler scheduler = Schedulers.io();
        SingleSubscribeOn subscribeOn = new SingleSubscribeOn<>(flatMap, scheduler);
        ErrorHandler errorHandler = new ErrorHandler(settings, context, fragment, 1);
        // doOnError lets the ErrorHandler see any failure from the item, the callback or the inner
        // Single, and then still passes the same error on to the subscriber.
        return new SingleDoOnError<>(subscribeOn, errorHandler);
    }

    /**
     * Same chain as buildAuth0Source, but it ends by turning the item into the logout Completable
     * instead of an error handler, so errors reach the subscriber untouched.
     */
    public static SingleFlatMapCompletable buildAuthSource(@NonNull Context context, @NonNull SettingsManager settings, @NonNull UserCoreProperties itemSrc, boolean needAuthActivity) {
        // As in buildAuth0Source, a null item throws at build time rather than on subscribe.
        ObjectHelper.requireNonNull(itemSrc, "item is null");
        Single source = new SingleJust<>(itemSrc).subscribeOn(AuthSchedulers.auth0Scheduler);
        DispatchingCallback callback = new DispatchingCallback(9, settings);
        SingleFlatMap flatMap = new SingleFlatMap<>(source, callback);
        Scheduler scheduler = Schedulers.io();
        SingleSubscribeOn subscribeOn = new SingleSubscribeOn<>(flatMap, scheduler);
        // Each successful item is turned into the Completable produced by this factory, which
        // receives needAuthActivity unchanged. The returned chain completes when that Completable
        // does.
        LogoutTaskFactory successHandler = new LogoutTaskFactory(settings, context, needAuthActivity);
        return new SingleFlatMapCompletable<>(subscribeOn, successHandler);
    }

    /**
     * Environment properties copied from a UserCoreProperties, plus the OIDC client id that
     * fetchClientId resolved for them.
     */
    public static final class EnvironmentConfig extends UserCoreProperties {

        public final String clientId;

        /**
         * Copies host, appKey, scheme, domain and audience from itemSrc, so itemSrc must not be
         * null.
         */
        public EnvironmentConfig(UserCoreProperties itemSrc, String clientId) {
            super(itemSrc.host, itemSrc.appKey, itemSrc.scheme, itemSrc.domain, itemSrc.audience);
            this.clientId = clientId;
        }

        /**
         * When no client id is cached, this blocks the calling thread on a network request, which
         * Android forbids on the main thread. It either returns a config with a non-empty client
         * id or throws. It throws IOException for a non-2xx reply and JSONException for missing
         * keys. It throws IllegalArgumentException for a non-success status, a null body or an
         * empty id, and IllegalStateException when the domains differ.
         */
        @NonNull
        // NB sync method
        public static EnvironmentConfig fetchClientId(@NonNull SettingsManager srcState, UserCoreProperties itemSrc) throws IOException, JSONException {
            String clientId = "";

            try {
                // A read failure is ignored and leaves the id empty, which falls through to the
                // network lookup. A stored value that is not a String throws ClassCastException
                // here, because that exception is not caught.
                clientId = (String) srcState.getSetting("", "com.galmefen.user_core_manager.AUTH0_CLIENT_ID_KEY");
            } catch (SettingReadException | SettingsAccessException ignored) {
            }

            if (TextUtils.isEmpty(clientId)) {
                Request request = new Request.Builder()
                        .url(new URL(Helpers.concat("https://", itemSrc.host, "/api/edu/open/environment")))
                        .build();

                // try-with-resources closes the response, and with it the body, on every path,
                // including the throws below.
                try (Response response = HttpClients.httpClient.newCall(request).execute()) {
                    ResponseBody body = response.body();

                    // Any non-2xx code fails with the body text appended to the message, or "Null
                    // body." when there is no body.
                    if (!response.isSuccessful()) {
                        String errText = "Null body.";
                        if (body != null) {
                            errText = body.string();
                        }
                        throw new IOException("get environment request code " + response.code() + ". " + errText);
                    }

                    if (body != null) {
                        final JSONObject responseRoot = new JSONObject(body.string());
                        // The reply must carry status "success". The auth0 idpUrl is then read
                        // from data.idp.auth0, and any missing object or key throws JSONException.
                        if ("success".equals(responseRoot.getString("status"))) {
                            final String eDomain = responseRoot.getJSONObject("data")
                                    .getJSONObject("idp")
                                    .getJSONObject("auth0").getString("idpUrl");

                            final String appDomain = eDomain.startsWith("https://")
                                    ? eDomain.substring(8)
                                    : eDomain.startsWith("http://")
                                    ? eDomain.substring(7)
                                    : eDomain;

                            // The comparison is exact and case-sensitive, so a trailing slash or a
                            // path left on the idpUrl fails the match and throws below.
                            if (appDomain.equals(itemSrc.domain)) {
                                // The client id is looked up under the integration named by this
                                // item's appKey.
                                clientId = responseRoot.getJSONObject("data")
                                        .getJSONObject("integrations")
                                        .getJSONObject(itemSrc.appKey)
                                        .getString("oidcClientId");
                            } else {
                                throw new IllegalStateException("App domain must match environment domain.");
                            }
                        } else {
                            throw new IllegalArgumentException("Environment request unsuccessful.");
                        }
                    } else {
                        throw new IllegalArgumentException("Null body returned from environment request.");
                    }
                }
                // An empty oidcClientId in the reply counts as unknown, just as a missing cache
                // entry would.
                if (TextUtils.isEmpty(clientId)) {
                    throw new IllegalArgumentException("domain or client id unknown");
                } else {
                    try {
                        // Caching the id lets later calls skip the request. A failed write is
                        // ignored: the id is still returned, and the next call fetches it again.
                        srcState.setSetting("com.galmefen.user_core_manager.AUTH0_CLIENT_ID_KEY", clientId, true);
                    } catch (SettingsAccessException | SettingWriteException ignored) {
                    }
                }
            }
            return new EnvironmentConfig(itemSrc, clientId);
        }
    }

    /**
     * Storage backed by SettingsManager.
     * Keys get a common prefix, values are stored with a leading '@',
     * and a null value is stored as an empty string.
     */
    public static final class StorageHelper implements Storage {

        /**
         * Every value lives in this manager as one String setting per key, each under the same
         * fixed prefix.
         */
        public final SettingsManager storage;

        public StorageHelper(SettingsManager storagePrototype) {
            storage = storagePrototype;
        }

        public final String readString(String key) {
            return readTyped(key, value -> value);
        }

        public final <T> T readTyped(String key, Decoder<T> decoder) {
            String res = "";
            try {
                res = (String) storage.getSetting("", "com.galmefen.user_core_manager.Auth0Handler.StorageHelper." + key);
            } catch (SettingReadException | SettingsAccessException ignored) {
            }
            if (TextUtils.isEmpty(res) || !res.startsWith("@")) {
                return null;
            }
            return decoder.decode(res.substring(1));
        }

        /**
         * Turns the text stored after the '@' marker back into a typed value.
         */
        public interface Decoder<T> {
            T decode(String stringValue);
        }

        @Override
        public void store(String key, Long value) {
            writeValue(value, key);
        }

        @Override
        public void store(String key, Integer value) {
            writeValue(value, key);
        }

        @Override
        public void store(String key, String value) {
            writeValue(value, key);
        }

        @Override
        public void store(String key, Boolean value) {
            writeValue(value, key);
        }

        @Override
        public Long retrieveLong(String key) {
            // For example, store(key, 42L) writes "@42"; this strips the marker, gets "42" and
            // returns 42L.
            return readTyped(key, Long::valueOf);
        }

        @Override
        public String retrieveString(String key) {
            return readString(key);
        }

        @Override
        public Integer retrieveInteger(String key) {
            return readTyped(key, Integer::valueOf);
        }

        @Override
        public Boolean retrieveBoolean(String key) {
            // Boolean.valueOf gives true only for "true" in any letter case, so any other stored
            // text reads as false.
            return readTyped(key, Boolean::valueOf);
        }

        @Override
        public void remove(String key) {
            // Writes an empty string instead of deleting the setting, and readTyped reports that
            // as null.
            writeValue(null, key);
        }

        public final void writeValue(Object prototype, String key) {
            final String val = prototype == null
                    ? ""
                    : "@" + prototype;
            try {
                storage.setSetting("com.galmefen.user_core_manager.Auth0Handler.StorageHelper." + key, val, true);
            } catch (SettingsAccessException | SettingWriteException ignored) {
            }
        }
    }
}
