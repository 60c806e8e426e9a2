package errors;

/**
 * The product is not available for purchase.
 */
public class ItemUnavailableException extends BillingException {

    public ItemUnavailableException() {
        super("The product is not available for purchase.");
    }
}
