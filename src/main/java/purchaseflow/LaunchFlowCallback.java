/*
 * Runs when the store answers a product query. It turns every product found into purchase-flow
 * parameters, starts one flow for all of them in the given activity, and passes the launch result
 * with the product list to the listener. When the query failed or found nothing, no flow starts
 * and the listener hears about it instead.
 */
package purchaseflow;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import billing.BillingListener;

/**
 * Starts the store's purchase flow for the products a query found; the listener gets the result of
 * the start (or of the query, when it found nothing) and the products.
 */
public final class LaunchFlowCallback implements ProductDetailsResponseListener {
    public final BillingListener listener;
    public final BillingClient client;
    public final FragmentActivity activity;

    public LaunchFlowCallback(BillingListener listener, BillingClient client, FragmentActivity activity) {
        this.listener = listener;
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        // A null list counts as empty, and copying it means the listener never gets the store's
        // own list.
        ArrayList<ProductDetails> products = new ArrayList<>(list == null ? Collections.<ProductDetails>emptyList() : list);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || products.isEmpty()) {
            // An OK answer with no products is reported as ITEM_UNAVAILABLE, so the listener sees
            // a failure; any other code is passed on as the store sent it.
            listener.onBillingResult(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    ? BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).build()
                    : billingResult, products);
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
        for (ProductDetails details : products) {
            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
            List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
            if (offers != null && !offers.isEmpty()) {
                // A subscription gets its first offer's token; one-time products have no offers
                // and are sent without one.
                builder.setOfferToken(offers.get(0).getOfferToken());
            }
            params.add(builder.build());
        }
        BillingResult result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build());
        // The listener gets the result of starting the flow, not of the purchase.
        listener.onBillingResult(result, products);
    }
}
