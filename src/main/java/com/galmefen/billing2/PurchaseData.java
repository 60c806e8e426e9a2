/*
 * Holds an optional raw purchase payload string together with its parsed purchases, and parses
 * single purchase JSON records into Purchase objects.
 */
package com.galmefen.billing2;

import com.galmefen.license_manager_api.Purchase;

import java.util.Collection;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseData {
  private final String data;
  private final Collection<Purchase> items;

  /**
   * Empty form: with no data, hasData returns false, and the item list is an empty, mutable list.
   */
  public PurchaseData() {
    data      = null;
    items     = new LinkedList<>();
  }

  public PurchaseData(String data, Collection<Purchase> items) {
    this.data = data;
    this.items = items;
  }

  /**
   * orderId, productId, purchaseTime, purchaseToken and developerPayload are required, and a
   * missing one throws JSONException. autoRenewing defaults to an empty string.
   */
  public static Purchase parsePurchase(String json) throws JSONException {
    JSONObject o = new JSONObject(json);

    return new Purchase(o.getString("orderId"),
                            o.getString("productId"),
                            o.getLong("purchaseTime"),
                            o.getString("purchaseToken"),
                            o.getString("developerPayload"),
                            o.optString("autoRenewing", ""));
  }

  public boolean hasData() {
    return null != data;
  }

  public String getData() {
    return data;
  }

  public Collection<Purchase> getItems() {
    return items;
  }
}
