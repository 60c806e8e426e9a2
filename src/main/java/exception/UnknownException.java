package exception;

/**
 * A sign-in that ended without a usable token and without a reason.
 */
public class UnknownException extends BaseException {

    public UnknownException() {
        super();
    }
}
