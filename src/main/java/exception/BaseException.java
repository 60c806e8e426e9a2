/*
 * Abstract checked exception base whose constructors forward an optional message or cause to
 * Exception.
 */
package exception;

public abstract class BaseException extends Exception {

    public BaseException() {

        super();

    }

    public BaseException(String message) {

        super(message);

    }

    public BaseException(Throwable cause) {

        super(cause);

    }
}
