/*
 * Holds the SignIn API's static pieces: two client keys, two client builders and two scopes. API
 * is built from its name, CLIENT_BUILDER and CLIENT_KEY.
 */
package app.signin2;

import com.google.android.gms.common.api.Scope;

public final class SignIn {

    private static final X0.a_2.g_2 CLIENT_KEY = new X0.a_2.g_2<>();
    private static final X0.a_2.g_2 CLIENT_KEY_OLD = new X0.a_2.g_2<>();

    /**
     * Public, and the builder that API is constructed with.
     */
    public static final SignInApiClientBuilder CLIENT_BUILDER = new SignInApiClientBuilder();
    private static final SignInClientBuilder CLIENT_BUILDER_OLD = new SignInClientBuilder();

    /** Scope for the user's profile. */
    private static final Scope PROFILE = new Scope(1, "profile");
    /** Scope for email addresses. */
    private static final Scope EMAIL = new Scope(1, "email");

    /** API for SignIn. */
    public static final X0.a_2 API = new X0.a_2<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
}
