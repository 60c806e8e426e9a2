package errors;

/**
 * The product is already owned.
 */
public class ItemAlreadyOwnedException extends BillingException {

    public ItemAlreadyOwnedException() {
        super("The product is already owned.");
    }
}
