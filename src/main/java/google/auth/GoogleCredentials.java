package google.auth;

import androidx.annotation.NonNull;

/**
 * <p>
 * Class representing user account created with Google sign in provider.
 */
public final class GoogleCredentials extends ProviderUserData<String> {

    /** The sign-in token, as stored in ProviderUserData's cache. */
    public final String token;

    /**
     * <p>
     * Constructor to create google based user id field.
     *
     * @param auth_token OAuth 2.0 token of Google user account.
     * @param auth_id    user id of google account.
     */
    public GoogleCredentials(@NonNull Object auth_token, @NonNull String auth_id) {
        // The token is stored in the shared provider cache under this id, and the id alone decides
        // equality.
        super(auth_token, auth_id);
        this.token = auth_token instanceof String ? (String) auth_token : null;
    }

}
