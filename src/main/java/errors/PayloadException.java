package errors;

/**
 * The purchase payload could not be built.
 */
public class PayloadException extends LicenseError {

    public PayloadException() {
        super("The purchase payload could not be built.");
    }
}
