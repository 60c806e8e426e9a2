package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.subjects.PublishSubject;

/**
 * The Google Play billing service, through Play Billing's BillingClient. Purchase results come out
 * of {@link #purchaseResults} as an activity result would: RESULT_OK with the store's response
 * code in RESPONSE_CODE and, for a purchase, its JSON and signature in INAPP_PURCHASE_DATA and
 * INAPP_DATA_SIGNATURE.
 */
public final class GooglePlayBillingService implements BillingService, PurchasesUpdatedListener {
    public final PublishSubject<Pair<Integer, Intent>> purchaseResults = PublishSubject.create();
    public final AtomicReference<BillingClient> clientRef = new AtomicReference<>(null);
    public final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * @return the one client of this service, built on first use
     */
    public BillingClient getClient(Context context) {
        BillingClient client = clientRef.get();
        if (client == null) {
            client = BillingClient.newBuilder(context.getApplicationContext()).setListener(this).enablePendingPurchases().build();
            if (!clientRef.compareAndSet(null, client)) {
                client = clientRef.get();
            }
        }
        return client;
    }

    /**
     * Connects the client when it is not ready; the listener is told once.
     */
    public void connect(Context context, ConnectionListener listener) {
        BillingClient client = getClient(context);
        if (client.isReady()) {
            listener.onConnectionResult(true);
            return;
        }
        AtomicBoolean told = new AtomicBoolean(false);
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (told.compareAndSet(false, true)) {
                    listener.onConnectionResult(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (told.compareAndSet(false, true)) {
                    listener.onConnectionResult(false);
                }
            }
        });
    }

    /**
     * Asks the store for the products of one type ("inapp" or "subs").
     */
    public void querySkuDetails(List<String> productIds, String productType, ProductDetailsResponseListener listener) {
        BillingClient client = clientRef.get();
        if (client == null) {
            listener.onProductDetailsResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).build(), Collections.emptyList());
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
    }

    /**
     * Consumes a purchase and waits up to 5 seconds for the store's answer.
     *
     * @return the store's response code; SERVICE_TIMEOUT when no answer came
     */
    public int consumePurchase(String purchaseToken) {
        BillingClient client = clientRef.get();
        if (client == null) {
            return BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
        }
        AtomicInteger code = new AtomicInteger(BillingClient.BillingResponseCode.SERVICE_TIMEOUT);
        CountDownLatch latch = new CountDownLatch(1);
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), (result, token) -> {
            code.set(result.getResponseCode());
            latch.countDown();
        });
        try {
            latch.await(5L, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        return code.get();
    }

    /**
     * Reports the result of a purchase flow; the purchase is null when there is none.
     */
    public void notifyPurchaseResult(int responseCode, Purchase purchase) {
        Intent data = new Intent();
        data.putExtra("RESPONSE_CODE", responseCode);
        if (purchase != null) {
            data.putExtra("INAPP_PURCHASE_DATA", purchase.getOriginalJson());
            data.putExtra("INAPP_DATA_SIGNATURE", purchase.getSignature());
        }
        purchaseResults.onNext(new Pair<>(Activity.RESULT_OK, data));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            notifyPurchaseResult(billingResult.getResponseCode(), null);
            return;
        }
        for (Purchase purchase : purchases) {
            notifyPurchaseResult(billingResult.getResponseCode(), purchase);
        }
    }
}
