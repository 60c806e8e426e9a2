/*
 * Implements the license manager for demo mode. When items are loaded, each purchase whose SKU is
 * in the configured set is paired with a fixed demo purchase record. Loading runs on a new thread,
 * while activation, result handling and license checks do nothing.
 */
package com.galmefen.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmefen.common.LicenseManager;
import com.galmefen.common.PriceInfo;
import com.galmefen.common.PurchaseInfo;
import com.galmefen.common.Purchase;
import com.galmefen.dictionary_manager.Sku;
import com.galmefen.settings_manager.SettingsController;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

public final class DemoActivationSource implements LicenseManager {
  /**
   * Placeholder record attached to every purchase that passes the filter.
   */
  private static final PurchaseInfo DEMO_PURCHASE =
      new PurchaseInfo("demo",
                       "demo",
                       0,
                       "demo",
                       "demo",
                       "");

  private final TreeSet<Sku> skus;

  private DemoActivationSource(TreeSet<Sku> skus) {
    this.skus = skus;
  }

  public static LicenseManager create(Sku[] skus) {
    // A TreeSet built this way uses natural ordering, so Sku must be comparable, and duplicate
    // SKUs collapse into one.
    return new DemoActivationSource(new TreeSet<>(Arrays.asList(skus)));
  }

  /**
   * Purchases whose SKU is not in the set are dropped. The result keeps the input order, and an
   * empty input gives an empty array.
   */
  static Purchase[] filterPurchases(TreeSet<Sku> skus, Collection<Purchase> purchases) {
    List<Purchase> demo = new LinkedList<>();

    for (Purchase purchase : purchases) {
      if (skus.contains(purchase.getSku())) {
        demo.add(new Purchase(purchase, DEMO_PURCHASE));
      }
    }
    return demo.toArray(new Purchase[0]);
  }

  /**
   * The listener is never called.
   */
  @Override
  public void checkLicense(Context context, PurchaseInfo purchaseInfo, ResultListener listener) {
    // do nothing
  }

  @Override
  public void loadItems(final Context context, final Collection<Purchase> purchases, final ItemsListener listener) {
    // The listener is invoked on this new thread, not the caller's, with null as its first
    // argument.
    Thread t = new Thread() {
      @Override
      public void run() {
        listener.onItems(null, filterPurchases(skus, purchases));
      }
    };
    t.start();
  }

  @Override
  public PurchaseInfo activate(int requestCode, Activity activity, PriceInfo priceInfo, String payload) {
    return null;
  }

  @Override
  public PurchaseInfo handleResult(Intent data, int resultCode) {
    return null;
  }

  @Override
  public String getId() {
    return "DemoActivateSource";
  }

  @Override
  public void setSettings(SettingsController settingsController) {

  }
}
