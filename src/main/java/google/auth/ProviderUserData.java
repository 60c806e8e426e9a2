package google.auth;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Class representing basic user account created with provider name.
 */
public class ProviderUserData<TokenType> extends app.account.AccountInfo {

    @NonNull
    public final String provider;

    /**
     * Maps each provider name to a map from user id to token. A later token for the same id
     * replaces the earlier one.
     */
    public static final HashMap cache = new HashMap();
    /** The same cache under the name the licence sign-in (TokenSignIn) reads. */
    public static final HashMap tokenCache = cache;

    /**
     * <p>
     * Constructor to create user id field and store it into cache.
     *
     * @param auth_token auth token of user.
     * @param auth_id    id of user.
     */
    @SuppressWarnings("unchecked")
    public ProviderUserData(@NonNull Object auth_token, @NonNull String auth_id) {
        super(auth_id);
        provider = "GOOGLE";

        // The cache monitor guards both the lazy creation of the inner map and the put.
        synchronized (cache) {
            Map map = (Map) cache.get("GOOGLE");
            if (null == map) {
                map = new HashMap();
                cache.put("GOOGLE", map);
            }

            map.put(auth_id, auth_token);
        }

    }

}
