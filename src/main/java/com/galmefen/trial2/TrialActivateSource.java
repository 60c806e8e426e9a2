/*
 * A license source that turns purchases whose SKU is in a fixed set into trial purchases with
 * synthetic price info. Activation, result handling, settings and license checks do nothing.
 * loadItems filters the given purchases on a new thread and reports them to the listener from that
 * thread.
 */
package com.galmefen.trial2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmefen.common.LicenseManager;
import com.galmefen.common.PriceInfo;
import com.galmefen.common.Purchase;
import com.galmefen.common.PurchaseInfo;
import com.galmefen.common.SubscriptionPeriod;
import com.galmefen.settings_manager.SettingsController;

import java.util.Arrays;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

public class TrialActivateSource implements LicenseManager {

    /**
     * A sorted set of accepted SKUs; duplicates in the input array collapse into one entry.
     */
    private final TreeSet<String> skus;

    private TrialActivateSource(TreeSet<String> productIds) {
        this.skus = productIds;
    }

    public static TrialActivateSource fromSkus(String[] productIds) {
        return new TrialActivateSource(new TreeSet<>(Arrays.asList(productIds)));
    }

    /**
     * Price and period come from substrings of the SKU text. The default is 199 with P1M, "3m"
     * gives 299 with P3M, and "6m" gives 499 with P6M; the "6m" checks run last, so a SKU
     * containing both ends up with 499 and P6M.
     */
    private static PriceInfo createTrialProduct(Purchase p) {
        int cost = 199;

        if (p.getSku().toString().contains("3m")) {
            cost = 299;
        }

        if (p.getSku().toString().contains("6m")) {
            cost = 499;
        }

        SubscriptionPeriod period = SubscriptionPeriod.parse("P1M");

        if (p.getSku().toString().contains("3m")) {
            period = SubscriptionPeriod.parse("P3M");
        }

        if (p.getSku().toString().contains("6m")) {
            period = SubscriptionPeriod.parse("P6M");
        }
        // Every trial price shares the same id, source name and USD currency; only the cost and
        // the period vary.
        return new PriceInfo("trial-sku-id", "trial-source", Currency.getInstance("USD"), cost, new Date(3018, 12, 31), period);
    }

    /**
     * Keeps only purchases whose SKU is in supportedProducts and wraps each with its trial price;
     * input order is kept, and an empty input gives an empty array.
     */
    static Purchase[] filterTrialProducts(TreeSet<String> supportedProducts, Collection<Purchase> allSubscriptions) {
        List<Purchase> trialProducts = new LinkedList<>();

        for (Purchase p : allSubscriptions) {
            if (supportedProducts.contains(p.getSku())) {
                trialProducts.add(new Purchase(p, createTrialProduct(p)));
            }
        }

        return trialProducts.toArray(new Purchase[0]);
    }

    @Override
    public String getId() {
        return "TrialActivateSource";
    }

    @Override
    public void setSettings(SettingsController settings) {
        // Do nothing
    }

    /**
     * Activation and result handling both return null, because this source runs no purchase flow.
     */
    @Override
    public PurchaseInfo activate(int requestCode, Activity activity, PriceInfo priceInfo, String source) {
        return null;
    }

    @Override
    public PurchaseInfo handleResult(Intent data, int resultCode) {
        return null;
    }

    @Override
    public void checkLicense(Context ctx, PurchaseInfo purchaseInfo, ResultListener listener) {
        // Do nothing now
    }

    @Override
    public void loadItems(Context context, final Collection<Purchase> items, final ItemsListener listener) {
        // Runs on a new plain thread, so onItems is called off the caller's thread; a listener
        // that touches UI has to switch threads itself.
        new Thread() {
            @Override
                public void run() {
                    PurchaseInfo purchaseInfo= null;

                    // The purchase info passed is always null; only the filtered trial array
                    // carries data.
                    listener.onItems(purchaseInfo, filterTrialProducts(TrialActivateSource.this.skus, items));
                }
            }.start();
    }
}
