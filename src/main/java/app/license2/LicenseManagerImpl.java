/*
 * Keeps the current feature states for a set of license sources and runs purchases, consumption
 * and refreshes against them. The feature map sits in an AtomicReference: update threads replace
 * it whole when a refresh merged something, while applyPurchase writes purchases into the current
 * map in place. Purchases run as PurchaseTask jobs on a single-thread executor and block on
 * resultLatch. A purchase finished through an activity result therefore holds back later jobs
 * until processActivityResult counts the latch down and completes it from pendingPurchase.
 */
package app.license2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.LicenseManager;
import com.galmefen.license_manager_api.Purchase;
import com.galmefen.license_manager_api.SKU;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import com.galmefen.analytics.Analytics;
import callbacks.IndexedCallback;
import errors.AlreadyPurchasedException;
import errors.FeatureNotFoundException;
import errors.LicenseError;
import errors.NoPurchaseException;
import errors.PayloadException;
import errors.PurchaseFailedException;
import errors.ResultException;
import errors.SourceNotFoundException;
import sources.LicenseSource;
import sources.UserSource;
import android.util.Pair;
import io.reactivex.Observable;

public final class LicenseManagerImpl implements LicenseManager {
   /**
    * Feature and source of a purchase whose result must come back through processActivityResult;
    * PurchaseTask sets it, and processActivityResult clears it.
    */
   public final AtomicReference<Pair<LicenseFeature, LicenseSource>> pendingPurchase = new AtomicReference<>(null);
   public final LinkedList listeners = new LinkedList<>();
   public final HashMap sources;
   public final AtomicReference<Map<FeatureName, LicenseFeature>> features;
   /**
    * Holds only the notifiers that are also ErrorNotifier; notifyUpdateListeners reports refresh
    * errors to these.
    */
   public final LinkedList purchaseListeners;
   /**
    * Each PurchaseTask replaces this latch and waits on it; volatile so the executor thread and
    * the thread calling processActivityResult see the same instance.
    */
   public volatile CountDownLatch resultLatch;
   public final UserSource userSource;
   public final ArrayList activityResults;
   /**
    * A single thread, so queued purchase tasks run strictly one after another.
    */
   public final ExecutorService executor;

   public LicenseManagerImpl(Context context, LicenseFeature[] featureList, LicenseSource[] sourceList) {
      DefaultUpdater updater = new DefaultUpdater();
      this.purchaseListeners = new LinkedList<>();
      this.executor = Executors.newSingleThreadExecutor();
      this.resultLatch = new CountDownLatch(1);
      this.userSource = new UserSource("User-source");
      HashMap featureMap = new HashMap<>();
      HashMap sourceMap = new HashMap<>();

      // Keyed by name, so a later feature with an equal name replaces an earlier one.
      for (LicenseFeature feature : featureList) {
         featureMap.put(feature.getName(), feature);
      }

      // A later source with an equal name replaces an earlier one; a source whose name is null
      // becomes the one purchaseWithDefaultSource looks up.
      for (LicenseSource source : sourceList) {
         sourceMap.put(source.getName(), source);
      }

      this.features = new AtomicReference<>(featureMap);
      this.sources = sourceMap;
      this.activityResults = new ArrayList<>();

      // Only sources that return a non-null stream contribute to getActivityResults.
      for (Map.Entry entry : (Set<Map.Entry>) this.sources.entrySet()) {
         Observable<Pair<Integer, Intent>> results = ((LicenseSource) entry.getValue()).getActivityResults();
         if (results != null) {
            this.activityResults.add(results);
         }
      }

      // The first refresh receives the live map itself; UpdateThread merges into a copy and swaps
      // that in only if some source merged something.
      Map<FeatureName, LicenseFeature> initialFeatures = this.features.get();
      (new UpdateThread(this, updater, context, initialFeatures)).start();
   }

   @Override
   public final void update(Context context) {
      // Each known name gets a fresh LicenseFeature, so the refresh rebuilds state from what the
      // sources report instead of merging onto current purchases.
      Set<FeatureName> names = this.features.get().keySet();
      HashMap freshFeatures = new HashMap<>();

      for (FeatureName name : names) {
         freshFeatures.put(name, new LicenseFeature(name));
      }

      (new UpdateThread(this, new DefaultUpdater(), context, freshFeatures)).start();
   }

   @Override
   public final void consume(Context context, FeatureName name) throws NoPurchaseException, FeatureNotFoundException {
      // Only an enabled feature that holds a purchase can be consumed; an unknown name and a
      // feature without a purchase raise different exceptions.
      LicenseFeature feature = this.features.get().get(name);
      if (feature == null) {
         throw new FeatureNotFoundException();
      } else if (LicenseFeature.State.ENABLED == feature.getState() && feature.getPurchase() != null) {
         IndexedCallback callback = new IndexedCallback(5, this, context);

         // Every registered source receives the consume request together with the same callback
         // object.
         for (LicenseSource source : (Collection<LicenseSource>) this.sources.values()) {
            source.consume(context, feature.getPurchase(), callback);
         }

      } else {
         throw new NoPurchaseException();
      }
   }

   @Override
   public final void unregisterNotifier(Notifier notifier) {
      synchronized (this.listeners) {
         this.listeners.remove(notifier);
      }

      // An ErrorNotifier is registered in both lists, so it must be removed from both.
      if (notifier instanceof ErrorNotifier) {
         synchronized (this.purchaseListeners) {
            this.purchaseListeners.remove(notifier);
         }
      }
   }

   @Override
   public final void purchase(FragmentActivity activity, FeatureName name, SKU sku) throws AlreadyPurchasedException, FeatureNotFoundException, PayloadException {
      // No source is fixed here, so startPurchase picks a source for each SKU by the SKU's source
      // name.
      this.startPurchase(activity, name, null, sku);
   }

   @Override
   public final LicenseFeature.State getFeatureState(FeatureName name) {
      LicenseFeature feature = this.features.get().get(name);
      // An unknown name reports DISABLED instead of failing.
      return feature != null ? feature.getState() : LicenseFeature.State.DISABLED;
   }

   @Override
   public final LicenseFeature getFeature(FeatureName name) {
      return this.features.get().get(name);
   }

   @Override
   public final boolean processActivityResult(int requestCode, int resultCode, Intent intent) throws ResultException, PurchaseFailedException {
      // Released before anything else, even when no purchase is pending. This frees the executor
      // thread blocked in PurchaseTask so the next queued purchase can start.
      this.resultLatch.countDown();
      Pair<LicenseFeature, LicenseSource> pending = this.pendingPurchase.get();
      if (pending == null) {
         return false;
      } else {
         // Cleared before the source parses the result, so a second call finds nothing pending and
         // returns false instead of applying the purchase twice.
         this.pendingPurchase.set(null);
         Purchase purchase = pending.second.onPurchaseResult(resultCode, intent);
         if (purchase == null) {
            throw new PurchaseFailedException();
         } else {
            // The purchase is stored before listeners are told, so their onChange already sees the
            // new state.
            this.applyPurchase(purchase);
            this.notifyPurchaseChanged();
            LicenseFeature feature = pending.first;
            if (feature != null && feature.getSKU() != null) {
               SKU sku = null;
               SKU[] skus = feature.getSKU();
               int length = skus.length;

               // Looks for the feature's SKU whose id equals the purchased SKU id; analytics
               // details are gathered only when one matches.
               for (int i = 0; i < length; ++i) {
                  SKU candidate = skus[i];
                  if (candidate.getId().equals(purchase.getSkuId())) {
                     sku = candidate;
                     break;
                  }
               }

               if (sku != null) {
                  try {
                     Analytics.getInstance();
                     String skuId = purchase.getSkuId();
                     String orderId = purchase.getOrderId();
                     String currency = sku.getPriceCurrency().toString();
                     double value = (double) sku.getPriceValue() / 1000000.0D;
                     // Purchase details for analytics; the bundle is only built here
                     Bundle bundle = new Bundle();
                     bundle.putString("inapp_id", skuId);
                     bundle.putString("transaction_id", orderId);
                     bundle.putString("currency", currency);
                     bundle.putDouble("value", value);
                  } catch (IllegalStateException e) {
                     e.printStackTrace();
                  }
               }
            }

            return true;
         }
      }
   }

   @Override
   public final void registerNotifier(Notifier notifier) {
      synchronized (this.listeners) {
         // A repeated registration is ignored, so each notifier is called once per event.
         if (!this.listeners.contains(notifier)) {
            this.listeners.add(notifier);
         }
      }

      if (notifier instanceof ErrorNotifier) {
         synchronized (this.purchaseListeners) {
            if (!this.purchaseListeners.contains(notifier)) {
               this.purchaseListeners.add((ErrorNotifier) notifier);
            }
         }
      }
   }

   @Override
   public final List<Observable<Pair<Integer, Intent>>> getActivityResults() {
      // Callers receive the manager's own list, not a copy.
      return this.activityResults;
   }

   public final void startPurchase(FragmentActivity activity, FeatureName name, LicenseSource source, SKU sku) throws AlreadyPurchasedException, FeatureNotFoundException, PayloadException {
      LicenseFeature feature = this.features.get().get(name);
      if (feature == null) {
         throw new FeatureNotFoundException();
      } else {
         // An enabled feature can be bought again only when its purchase belongs to a subscription
         // SKU that is not auto-renewing; every other enabled case throws
         // AlreadyPurchasedException.
         if (LicenseFeature.State.ENABLED == feature.getState()) {
            SKU purchasedSku = feature.getSku(feature.getPurchase());
            if (purchasedSku == null || !purchasedSku.isSubscription() || feature.getPurchase().isAutoRenewing()) {
               throw new AlreadyPurchasedException();
            }
         }

         SKU[] skus = feature.getSKU();
         if (skus == null) {
            throw new FeatureNotFoundException();
         } else {
            // A requested SKU must equal one of the feature's own SKUs, and then it alone is used;
            // with no SKU requested, all of the feature's SKUs are candidates.
            if (sku != null) {
               if (!Arrays.asList(skus).contains(sku)) {
                  throw new FeatureNotFoundException();
               }

               skus = new SKU[]{sku};
            }

            UserSource userSource = this.userSource;
            if (userSource == null) {
               throw new PayloadException();
            } else {
               String payload;
               try {
                  // The user source's bytes are sent Base64-encoded as the purchase payload; flag
                  // 0 is Base64.DEFAULT.
                  payload = Base64.encodeToString(userSource.getBytes(), 0);
               } catch (UnsupportedEncodingException e) {
                  throw new PayloadException();
               }

               ExecutorService executor = this.executor;
               // With an explicit source, one task is queued for each candidate SKU whose source
               // name matches that source; SKUs of other sources are skipped.
               if (source != null) {
                  String sourceName = source.getName();

                  for (SKU candidate : skus) {
                     if (candidate.getSourceName().equals(sourceName)) {
                        executor.execute(new PurchaseTask(this, source, activity, candidate, payload, feature));
                     }
                  }

               } else {
                  // Otherwise each SKU goes to the source registered under its source name. For
                  // example, with SKUs from sources x and y and only x registered, a single task
                  // is queued. Several matches queue several tasks, which the executor runs one at
                  // a time.
                  for (SKU candidate : skus) {
                     LicenseSource candidateSource = (LicenseSource) this.sources.get(candidate.getSourceName());
                     if (candidateSource != null) {
                        executor.execute(new PurchaseTask(this, candidateSource, activity, candidate, payload, feature));
                     }
                  }

               }
            }
         }
      }
   }

   public final void purchaseWithDefaultSource(FragmentActivity activity, FeatureName name) throws SourceNotFoundException, AlreadyPurchasedException, FeatureNotFoundException, PayloadException {
      // The default source is registered without a name
      LicenseSource source = (LicenseSource) this.sources.get(null);
      if (source == null) {
         throw new SourceNotFoundException();
      } else {
         this.startPurchase(activity, name, source, null);
      }
   }

   /**
    * Stores the purchase on each feature that owns a matching SKU and has no purchase yet; a
    * feature that already holds a purchase keeps it.
    */
   public final void applyPurchase(Purchase purchase) {
      Map<FeatureName, LicenseFeature> featureMap = this.features.get();
      ArrayList purchased = new ArrayList<>(featureMap.size());

      for (LicenseFeature feature : featureMap.values()) {
         if (feature.getSku(purchase) != null && feature.getPurchase() == null) {
            purchased.add(new LicenseFeature(feature, purchase));
         }
      }

      // Replacements are collected first and written afterwards, so the map is not changed while
      // its values are being iterated. The current map is modified in place, not replaced.
      for (LicenseFeature feature : (ArrayList<LicenseFeature>) purchased) {
         featureMap.put(feature.getName(), feature);
      }

   }

   public final void notifyPurchaseChanged() {
      List copy;
      synchronized (this.listeners) {
         // The snapshot is taken under the lock, so callbacks run without it and may register or
         // unregister notifiers without disturbing this loop.
         copy = new LinkedList<>(this.listeners);
      }

      for (Notifier notifier : (List<Notifier>) copy) {
         notifier.onChange();
      }
   }

   public final void notifyUpdateListeners(OperationType operation, LicenseError[] errors) {
      List copy;
      synchronized (this.purchaseListeners) {
         // The same snapshot pattern as notifyPurchaseChanged, applied to the ErrorNotifier list.
         copy = new LinkedList<>(this.purchaseListeners);
      }

      for (ErrorNotifier notifier : (List<ErrorNotifier>) copy) {
         notifier.onError(operation, errors);
      }
   }

   /**
    * Empty implementation; Updater declares no methods of its own.
    */
   public static final class DefaultUpdater implements Updater {
   }
}
