package errors;

/**
 * The feature is already purchased.
 */
public class AlreadyPurchasedException extends LicenseError {

    public AlreadyPurchasedException() {
        super("The feature is already purchased.");
    }
}
