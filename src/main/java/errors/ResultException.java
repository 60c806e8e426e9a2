package errors;

/**
 * The purchase result could not be read.
 */
public class ResultException extends LicenseError {

    public ResultException() {
        super("The purchase result could not be read.");
    }

    protected ResultException(String message) {
        super(message);
    }
}
