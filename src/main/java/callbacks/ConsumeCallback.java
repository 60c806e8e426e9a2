package callbacks;

import checkout.PurchaseFlow;
import errors.BillingException;

/**
 * Told when a purchase has been consumed: error is null on success.
 */
public interface ConsumeCallback extends PurchaseFlow.Callback {
    void onResult(BillingException error);
}
