/*
 * Callback that receives a purchase result together with the Sku it concerns.
 */
package com.galmefen.dictionary_manager_ui_oald10;

import com.galmefen.dictionary_manager.Sku;
import com.galmefen.dictionary_manager.purchase.PurchaseResult;

interface ResultCallback {
    void onResult(Sku sku, PurchaseResult result);
}
