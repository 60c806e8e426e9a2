package auth;

/**
 * The Auth0 sign-in settings of the user core: the environment server's host, the app's key in
 * its integrations, the redirect scheme, the tenant domain and the token audience.
 */
public class UserCoreProperties {
    public final String host;
    public final String appKey;
    public final String scheme;
    public final String domain;
    public final String audience;
    /** Product id -> the app's licence keys it unlocks (the catalog's licenseMap). */
    public final java.util.HashMap<String, String[]> productKeys = new java.util.HashMap<>();

    public UserCoreProperties(String host, String appKey, String scheme, String domain, String audience) {
        this.host = host;
        this.appKey = appKey;
        this.scheme = scheme;
        this.domain = domain;
        this.audience = audience;
    }
}
