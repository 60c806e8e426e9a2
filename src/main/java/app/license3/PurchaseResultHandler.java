/*
 * Serves two unrelated callbacks through three untyped fields whose meaning depends on the
 * constructor call. Built with the manager, a SKU and an activity, it is a connection listener: it
 * looks up the SKU's product kind, checks the client and requests SKU details with a
 * LaunchFlowCallback, reporting failures as codes through notifyPurchaseResult. Built with a code
 * reference, a list reference and a latch, it is the purchases-query listener used by
 * queryPurchasedFeatures. Invoking the callback that does not match the construction fails with
 * ClassCastException.
 */
package app.license3;

import errors.BillingException;
import errors.BillingUnavailableException;
import errors.ItemAlreadyOwnedException;
import errors.ItemNotOwnedException;
import errors.ItemUnavailableException;
import errors.UserCanceledException;

import app.ipc.RxAdapter;
import app.ui.DispatchingCallback;
import app.network.NetworkMonitor;

import billing.BillingService;
import billing.GooglePlayBillingService;

import com.android.billingclient.api.BillingClient;

import purchaseflow.LaunchFlowCallback;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.galmefen.license_manager_api.SKU;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class PurchaseResultHandler implements BillingService.ConnectionListener, PurchasesResponseListener {
    public final Serializable atomicInteger;
    public final Object atomicReference;
    public final Object target;

    /**
     * Connection role: target is the manager, atomicInteger the SKU and atomicReference the
     * activity. Purchases role: target receives the response code, atomicInteger the purchase
     * list, and atomicReference is the latch.
     */
    public PurchaseResultHandler(Object target, Serializable atomicInteger, Object atomicReference) {
        this.target = target;
        this.atomicInteger = atomicInteger;
        this.atomicReference = atomicReference;
    }

    @Override
    public void onConnectionResult(boolean connected) {
        int error;
        Activity activity = (Activity) this.atomicReference;
        GooglePlayLicenseManager manager = (GooglePlayLicenseManager) this.target;
        BillingService billing = manager.billing;
        // A failed connection reports code 2 with no data, without checking the network.
        if (connected) {
            try {
                // Finds the first FeatureKey whose skuId matches the SKU id and uses its kind as
                // the product type; with no match the type defaults to 1. A SKU listed with both
                // kinds takes whichever one the HashSet iteration meets first.
                Iterator iterator = manager.features.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        error = 1;
                        break;
                    }
                    FeatureKey fk = (FeatureKey) iterator.next();
                    if (((SKU) this.atomicInteger).getId().equals(fk.skuId)) {
                        error = fk.kind;
                        break;
                    }
                }
                String skuId = ((SKU) this.atomicInteger).getId();
                String skuType = RxAdapter.skuType(error);
                DispatchingCallback dispatchingCallback = new DispatchingCallback(27, manager);
                BillingClient client = ((GooglePlayBillingService) billing).getClient(activity);
                // A client that is not ready throws into the catch below, which turns it into code
                // 3 when the network is up.
                if (!client.isReady()) {
                    throw new BillingUnavailableException();
                }
                ((GooglePlayBillingService) billing).querySkuDetails(Collections.singletonList(skuId), skuType, new LaunchFlowCallback(dispatchingCallback, client, (FragmentActivity) activity));
            } catch (BillingException billingex) {
                // Without network every failure reports -1; otherwise each exception type maps to
                // its code, for example ItemUnavailableException to 4, and any other
                // BillingException to 2.
                if (NetworkMonitor.isNetworkConnected(activity)) {
                    if (billingex instanceof BillingUnavailableException) {
                        error = 3;
                    } else if (billingex instanceof ItemAlreadyOwnedException) {
                        error = 7;
                    } else if (billingex instanceof ItemUnavailableException) {
                        error = 4;
                    } else if (billingex instanceof ItemNotOwnedException) {
                        error = 8;
                    } else if (billingex instanceof UserCanceledException) {
                        error = 1;
                    } else {
                        error = 2;
                    }
                } else {
                    error = -1;
                }
                ((GooglePlayBillingService) billing).notifyPurchaseResult(error, null);
            }
        } else {
            ((GooglePlayBillingService) billing).notifyPurchaseResult(2, null);
        }
    }

    /**
     * Stores the response code and the list before releasing the latch, so the waiting thread
     * reads both once await returns.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult result, List list) {
        ((AtomicReference) this.target).set(result.getResponseCode());
        ((AtomicReference) this.atomicInteger).set(list);
        ((CountDownLatch) this.atomicReference).countDown();
    }
}
