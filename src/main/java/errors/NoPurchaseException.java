package errors;

/**
 * The feature has no purchase to consume.
 */
public class NoPurchaseException extends LicenseError {

    public NoPurchaseException() {
        super("The feature has no purchase to consume.");
    }
}
