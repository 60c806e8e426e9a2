/*
 * Runs the acknowledgement through the service's shared billing client, doing nothing unless that
 * client has been built and is connected; the store answers asynchronously.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;

/**
 * Acknowledges a purchase to the store, so that the store does not refund it.
 */
public final class AcknowledgeTask implements Runnable {
    public final GooglePlayBillingService service;
    public final String purchaseToken;

    public AcknowledgeTask(GooglePlayBillingService service, String purchaseToken) {
        this.service = service;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void run() {
        BillingClient client = service.clientRef.get();
        // A null or not-ready client means the acknowledgement is skipped for good, since this
        // task neither retries nor reports it.
        if (client == null || !client.isReady()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        client.acknowledgePurchase(params, result -> {
            // Only a non-OK answer is logged; success gives no output.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.w("AcknowledgeTask", "acknowledge failed: " + result.getResponseCode());
            }
        });
    }
}
