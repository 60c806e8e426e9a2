package app.errors;

import app.core.AppException;

/**
 * This exception is used to wrap an exception object.
 */
public final class WrappedException extends AppException {

    /**
     * Passes the throwable straight to the superclass, with no detail message.
     */
    public WrappedException(Throwable throwable) {
        super(throwable);
    }
}
