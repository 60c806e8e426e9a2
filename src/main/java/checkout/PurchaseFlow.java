package checkout;

/**
 * A step of the Play billing purchase flow.
 */
public final class PurchaseFlow {

    private PurchaseFlow() {
    }

    /**
     * Told when the step is done.
     */
    public interface Callback {
    }
}
