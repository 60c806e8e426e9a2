/*
 * Runs one purchase on the manager's executor thread and keeps that thread blocked until the
 * purchase resolves. If the source returns a purchase at once, the task applies it, notifies
 * listeners and releases its own latch. Otherwise it records the feature and source in
 * pendingPurchase and waits for processActivityResult to count the latch down.
 */
package app.license2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.Purchase;
import com.galmefen.license_manager_api.SKU;

import java.util.concurrent.CountDownLatch;

import sources.LicenseSource;
import android.util.Pair;

public final class PurchaseTask implements Runnable {
   public final Activity activity;
   public final LicenseManagerImpl manager;
   public final String encodedData;
   public final LicenseFeature feature;
   public final SKU sku;
   public final LicenseSource source;

   public PurchaseTask(LicenseManagerImpl manager, LicenseSource source, FragmentActivity activity, SKU sku, String encodedData, LicenseFeature feature) {
      this.manager = manager;
      this.source = source;
      this.activity = activity;
      this.sku = sku;
      this.encodedData = encodedData;
      this.feature = feature;
   }

   @Override
   public final void run() {
      LicenseManagerImpl manager = this.manager;
      LicenseSource source = this.source;
      Activity activity = this.activity;
      SKU sku = this.sku;
      String encodedData = this.encodedData;
      LicenseFeature feature = this.feature;
      // A fresh latch for each task, so a countdown meant for an earlier purchase cannot release
      // this one.
      manager.resultLatch = new CountDownLatch(1);
      Purchase purchase = source.purchase((FragmentActivity) activity, sku, encodedData);
      if (purchase != null) {
         manager.resultLatch.countDown();
         manager.applyPurchase(purchase);
         manager.notifyPurchaseChanged();
      } else {
         // The result arrives later through the activity result
         manager.pendingPurchase.set(new Pair<>(feature, source));
      }

      try {
         // Holding the single executor thread here means later queued purchases start only after
         // this one resolves; an interrupt just ends the wait.
         manager.resultLatch.await();
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }
}
