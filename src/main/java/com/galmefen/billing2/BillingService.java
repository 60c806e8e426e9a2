/*
 * Declares the contract for an in-app billing backend. A caller connects with a listener, then
 * queries support, purchases, product details and buy intents, and finally closes it. Every query
 * throws NotFoundException when it cannot be answered.
 */
package com.galmefen.billing2;

import android.content.Context;
import android.os.Bundle;

import com.galmefen.common.exception.NotFoundException;

import java.io.Closeable;

public interface BillingService extends Closeable {
  int  isSupported(String version, String apiVersion) throws NotFoundException;
  Bundle  getPurchasesBundle(String version, String packageName, Bundle extras) throws NotFoundException;
  Bundle  getSkuDetails(String version, String packageName, String skuList) throws NotFoundException;
  Bundle  getBuyIntent(String version, String packageName, String sku, String extraData) throws NotFoundException;

  interface ConnectionListener {
    void onConnected(boolean success);
  }

  /**
   * The outcome is reported through the listener rather than returned.
   */
  void connect(Context context, ConnectionListener listener);
}
