package google.auth;

/**
 * <p>
 * Special callback class for Google sign in.
 */
public interface SignInCallback<T extends UserData> {

}
