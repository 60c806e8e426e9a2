/*
 * Groups purchases by product type and, within each type, by the payload of each requested key
 * whose product equals the purchase's SKU. The constructor fills two maps once. getPurchases and
 * getSkus read from those maps, and typeToString converts a type to its string form.
 */
package com.galmefen.billing2;

import com.galmefen.billing2.google.Product.ProductType;
import com.galmefen.billing.PurchaseKey;
import com.galmefen.common.Purchase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurchaseIndex {
  private final Map<String, List<Purchase>> inAppPurchases = new HashMap<>();
  private final Map<String, List<Purchase>> subscriptions  = new HashMap<>();

  public PurchaseIndex(Set<PurchaseKey> requestPurchases, Collection<Purchase> purchases) {
    // Every purchase is checked against every key, so a purchase that matches several keys is
    // added once per key. Keys of any other type are skipped. Each stored entry is a new Purchase
    // built from the SKU alone.
    for (Purchase purchase : purchases) {
      for (PurchaseKey purchaseKey : requestPurchases) {
        if (purchase.getSku().equals(purchaseKey.getProduct())) {
          if (ProductType.IN_APP == purchaseKey.getType()) {
            addPurchase(inAppPurchases, purchaseKey.getPayload(), new Purchase(purchase.getSku()));
          } else
          if (ProductType.SUBSCRIBE == purchaseKey.getType()) {
            addPurchase(subscriptions, purchaseKey.getPayload(), new Purchase(purchase.getSku()));
          }
        }
      }
    }
  }

  /**
   * IN_APP gives "inapp", SUBSCRIBE gives "subs", and any other type gives an empty string.
   */
  public static String typeToString(ProductType productType) {
    switch (productType) {
      case IN_APP:
        return "inapp";

      case SUBSCRIBE:
        return "subs";

      default:
        return "";
    }
  }

  /**
   * The list is created the first time a key is used, so every stored key has a non-empty list.
   */
  private void addPurchase(Map<String, List<Purchase>> purchases, String product, Purchase item) {
    if (purchases.get(product) == null) {
      purchases.put(product, new ArrayList<Purchase>());
    }
    purchases.get(product).add(item);
  }

  /**
   * Returns null both for a type other than IN_APP or SUBSCRIBE and for a key with no entries.
   */
  public List<Purchase> getPurchases(String product, ProductType pt) {
    Map<String, List<Purchase>> products = null;

    if      (ProductType.IN_APP   == pt) products = inAppPurchases;
    else if (ProductType.SUBSCRIBE == pt) products = subscriptions;

    return products != null? products.get(product) : null;
  }

  /**
   * Returns a new list of the map's keys, which are payloads of the keys, so callers may change it
   * without affecting the index. Any other type gives an empty list.
   */
  public ArrayList<String> getSkus(ProductType productType) {
    if (ProductType.IN_APP == productType) {
      return new ArrayList<>(inAppPurchases.keySet());
    } else if (ProductType.SUBSCRIBE == productType) {
      return new ArrayList<>(subscriptions.keySet());
    }
    return new ArrayList<String>();
  }
}
