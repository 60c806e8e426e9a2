package errors;

/**
 * The billing service is unavailable.
 */
public class BillingUnavailableException extends BillingException {

    public BillingUnavailableException() {
        super("The billing service is unavailable.");
    }
}
