package errors;

/**
 * An error of a licence operation: an update of the features, a purchase or a consumption.
 */
public class LicenseError extends Exception {

    public LicenseError(String message) {
        super(message);
    }
}
