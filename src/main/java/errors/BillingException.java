package errors;

/**
 * The store (Google Play Billing) refused a request or reported an error code for it.
 */
public class BillingException extends ResultException {

    public BillingException(String message) {
        super(message);
    }
}
