/*
 * Folds one license source's answer to a feature update into a map shared with other callbacks. An
 * error is added to a shared list. Otherwise the returned features are sorted and each one already
 * in the map is merged into the stored entry, and a shared counter records every merge. The latch
 * is counted down once per call on every path, so a waiting thread can tell when all sources have
 * answered.
 */
package app.license2;

import app.async.SortComparator;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.license_manager_api.LicenseFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import errors.LicenseError;
import sources.LicenseSource;

public final class FeatureMergeCallback implements LicenseSource.Callback {
   public final ArrayList errors;
   public final Map features;
   public final SortComparator featureComparator;
   public final CountDownLatch latch;
   public final AtomicInteger changeCount;

   public FeatureMergeCallback(ArrayList errors, HashMap features, AtomicInteger changeCount, CountDownLatch latch) {
      this.errors = errors;
      this.features = features;
      this.changeCount = changeCount;
      this.latch = latch;
      this.featureComparator = new SortComparator(2);
   }

   @Override
   public final void onResult(LicenseError error, LicenseFeature[] updated) {
      if (error != null) {
         this.errors.add(error);
      } else if (updated != null) {
         Arrays.sort(updated, this.featureComparator);
         int length = updated.length;

         for (int i = 0; i < length; ++i) {
            LicenseFeature feature = updated[i];
            FeatureName name = feature.getName();
            synchronized (this.features) {
               // Features whose name the map does not hold are dropped. The lock spans both get
               // and put, so callbacks sharing this map cannot lose each other's merges.
               LicenseFeature existing = (LicenseFeature) this.features.get(name);
               if (existing != null) {
                  this.features.put(name, existing.merge(feature));
                  this.changeCount.getAndIncrement();
               }
            }
         }
      }

      this.latch.countDown();
   }
}
