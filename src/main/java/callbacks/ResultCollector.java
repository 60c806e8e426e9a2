package callbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Collects a product query's answer for a thread waiting on the latch: the products and the
 * store's response code are set before the latch is released.
 */
public final class ResultCollector implements ProductDetailsResponseListener {
    public final AtomicReference<List<ProductDetails>> details;
    public final AtomicInteger responseCode;
    public final CountDownLatch latch;
    /**
     * The role number the merged callback class was built with; this class has the one role.
     */
    public final int kind;

    public ResultCollector(AtomicReference<List<ProductDetails>> details, AtomicInteger responseCode, CountDownLatch latch, int kind) {
        this.details = details;
        this.responseCode = responseCode;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        if (list != null) {
            details.set(list);
        }
        responseCode.set(billingResult.getResponseCode());
        latch.countDown();
    }
}
