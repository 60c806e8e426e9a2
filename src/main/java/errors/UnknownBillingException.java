package errors;

/**
 * The billing service reported an unknown error.
 */
public class UnknownBillingException extends BillingException {

    public UnknownBillingException() {
        super("The billing service reported an unknown error.");
    }
}
