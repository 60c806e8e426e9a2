package exception;

/**
 * A failed Google sign-in or authorisation.
 */
public class AuthException extends BaseException {

    public AuthException() {
        super();
    }

    public AuthException(String message) {
        super(message);
    }
}
