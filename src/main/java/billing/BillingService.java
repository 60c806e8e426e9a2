package billing;

/**
 * A connection to a store's billing service.
 */
public interface BillingService {

    /**
     * Told once whether the connection to the billing service came up.
     */
    interface ConnectionListener {
        void onConnectionResult(boolean connected);
    }
}
