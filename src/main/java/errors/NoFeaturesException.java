package errors;

/**
 * The store knows none of the requested features.
 */
public class NoFeaturesException extends BillingException {

    public NoFeaturesException() {
        super("The store knows none of the requested features.");
    }
}
