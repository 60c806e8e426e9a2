package errors;

/**
 * The product is not owned.
 */
public class ItemNotOwnedException extends BillingException {

    public ItemNotOwnedException() {
        super("The product is not owned.");
    }
}
