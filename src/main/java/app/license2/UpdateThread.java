/*
 * Refreshes feature data in the background by asking every license source to update a copy of the
 * given map and waiting until all of them have answered. Each source gets its own
 * FeatureMergeCallback, and all callbacks share one error list, one merge counter and a latch
 * sized to the number of sources. Collected errors go to the manager's error notifiers. If any
 * merge happened, the copy replaces the manager's feature map and change listeners are notified.
 */
package app.license2;

import android.content.Context;

import com.galmefen.license_manager_api.LicenseManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import errors.InterruptedUpdateError;
import errors.LicenseError;
import sources.LicenseSource;

public final class UpdateThread extends Thread {
   public final Map features;
   public final Context context;
   public final LicenseManagerImpl manager;
   public final Updater updater;

   public UpdateThread(LicenseManagerImpl manager, LicenseManagerImpl.DefaultUpdater updater, Context context, Map features) {
      this.manager = manager;
      this.updater = updater;
      this.context = context;
      this.features = features;
   }

   @Override
   public final void run() {
      LicenseManagerImpl manager = this.manager;
      HashMap sources = manager.sources;
      Map features = this.features;
      Updater.UpdaterResult result;
      // An empty map skips the sources entirely and produces no errors and no changes.
      if (features.isEmpty()) {
         result = new Updater.UpdaterResult(features);
      } else {
         // With no sources the count is zero, so await returns at once and nothing changes.
         CountDownLatch latch = new CountDownLatch(sources.size());
         ArrayList errorList = new ArrayList(sources.size());
         HashMap merged = new HashMap(features);
         AtomicInteger changeCount = new AtomicInteger(0);

         // Each source receives a live values view of the very map its callback merges into.
         for (LicenseSource source : (Collection<LicenseSource>) sources.values()) {
            source.updateFeatures(this.context, merged.values(), new FeatureMergeCallback(errorList, merged, changeCount, latch));
         }

         LicenseError[] errors;
         try {
            latch.await();
            errors = (LicenseError[]) errorList.toArray(new LicenseError[0]);
            // Counts merges, not differences: two sources that each merge one known feature give 2
            // and mark a change, whatever the merged values are.
            boolean hasChanges = changeCount.get() != 0;
            result = new Updater.UpdaterResult(merged, errors, hasChanges);
         } catch (InterruptedException e) {
            errors = (LicenseError[]) errorList.toArray(new LicenseError[]{new InterruptedUpdateError()});
            // After an interruption the input map is reported unchanged with hasChanges false, so
            // the manager keeps its current features.
            result = new Updater.UpdaterResult(features, errors, false);
         }
      }

      LicenseError[] errors = result.errors;
      if (errors.length != 0) {
         manager.notifyUpdateListeners(LicenseManager.OperationType.UPDATE_FEATURES, errors);
      }

      if (result.hasChanges) {
         manager.features.set(result.featureMap);
         manager.notifyPurchaseChanged();
      }

   }
}
