package errors;

/**
 * The user canceled the purchase.
 */
public class UserCanceledException extends BillingException {

    public UserCanceledException() {
        super("The user canceled the purchase.");
    }
}
