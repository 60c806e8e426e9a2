package billing;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

/**
 * Told the result of starting a purchase flow, with the products it was started for.
 */
public interface BillingListener {
    void onBillingResult(BillingResult billingResult, ArrayList products);
}
