package errors;

/**
 * The purchase did not complete.
 */
public class PurchaseFailedException extends LicenseError {

    public PurchaseFailedException() {
        super("The purchase did not complete.");
    }
}
