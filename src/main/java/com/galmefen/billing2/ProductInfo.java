/*
 * Parses a product-details JSON record into an immutable value and converts it into the shared
 * PriceInfo type. parseProduct reads one object and parseProducts applies it to a list in order.
 * toPriceInfo builds a subscription-aware price when a period is present.
 */
package com.galmefen.billing2;

import com.galmefen.common.PriceInfo;
import com.galmefen.common.SubscriptionPeriod;

import java.util.ArrayList;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo {
  private final String sku;
  private final String type;
  private final String price;
  private final String currencyCode;
  private final long priceMicros;
  private final String title;
  private final String description;
  private final String subscriptionPeriod;

  private ProductInfo(String sku, String type, String price, String currencyCode,
                      long priceMicros, String title, String description, String subscriptionPeriod) {
    this.sku = sku;
    this.type = type;
    this.price = price;
    this.currencyCode = currencyCode;
    this.priceMicros = priceMicros;
    this.title = title;
    this.description = description;
    this.subscriptionPeriod = subscriptionPeriod;
  }

  /**
   * Every field except subscriptionPeriod is required, and a missing one throws JSONException.
   * optString yields an empty string when subscriptionPeriod is absent.
   */
  public static ProductInfo parseProduct(String json) throws JSONException {
    JSONObject o = new JSONObject(json);

    return new ProductInfo(o.getString("productId"),            o.getString("type"),
                           o.getString("price"),                o.getString("price_currency_code"),
                           o.getLong("price_amount_micros"),    o.getString("title"),
                           o.getString("description"),          o.optString("subscriptionPeriod"));
  }

  /**
   * The array keeps the list's order, one entry per string. The first malformed entry throws
   * JSONException, and then no array is returned.
   */
  public static ProductInfo[] parseProducts(ArrayList<String> l) throws JSONException {
    final ProductInfo[] array = new ProductInfo[l.size()];

    try {
      int size = l.size();
      for (int i = 0; i < size; i++) {
        array[i] = parseProduct(l.get(i));
      }
    } catch (IndexOutOfBoundsException e) {
    }

    return array;
  }

  public String getSku() {
    return sku;
  }

  /**
   * An empty period selects the plain PriceInfo constructor, and a non-empty one parsed by
   * SubscriptionPeriod.parse selects the subscription constructor. If parsing throws a
   * RuntimeException, it is printed and the plain form is used. Currency.getInstance throws
   * IllegalArgumentException for a currency code it does not know.
   */
  public PriceInfo toPriceInfo(String customPrice) {
    SubscriptionPeriod period = null;

    try {
      if (getSubscriptionPeriod().length() > 0) {
        period = SubscriptionPeriod.parse(getSubscriptionPeriod());
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
    }

    return null == period?
          new PriceInfo(sku, customPrice, Currency.getInstance(currencyCode), priceMicros)
        :
          new PriceInfo(sku, customPrice, Currency.getInstance(currencyCode), priceMicros, null, period);
  }

  public String getSubscriptionPeriod() {
    return subscriptionPeriod;
  }
}
