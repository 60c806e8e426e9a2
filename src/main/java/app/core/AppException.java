package app.core;

/**
 * A checked exception of the application: one with a detail message, or one wrapping another
 * exception (app.errors.ValidationException, app.errors.WrappedException).
 */
public class AppException extends Exception {

    public AppException(String detailMessage) {
        super(detailMessage);
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }
}
