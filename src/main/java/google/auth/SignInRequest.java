package google.auth;

/**
 * <p>
 * Interface representing sign in request. Object containing one of the possible user sign in
 * data by Google sign in provider.
 */
public interface SignInRequest<T extends UserData> {

}
