/*
 * Google Play implementation of LicenseSource: it prices products, restores and verifies
 * purchases, and starts purchase and consumption flows by connecting the shared BillingService
 * with a listener object. The asynchronous entry points updateFeatures, purchase and consume hand
 * their work to AuthorizeProcessor, PurchaseResultHandler and ActivationCallback. loadFeatures and
 * queryPurchasedFeatures instead block the calling thread on a CountDownLatch for at most five
 * seconds. Purchase data is used only after an RSA signature check against the public key built in
 * the constructor. The FeatureKey set given to the constructor is what PurchaseResultHandler uses
 * to find a SKU's product kind.
 */
package app.license3;

import errors.BillingUnavailableException;
import errors.ItemAlreadyOwnedException;
import errors.ItemNotOwnedException;
import errors.ItemUnavailableException;
import errors.UserCanceledException;

import app.auth.AuthorizeProcessor;
import app.ipc.RxAdapter;
import app.license.LicenseVerifier;

import com.galmefen.billing2.PurchaseData;

import billing.AcknowledgeTask;
import billing.BillingService;
import billing.GooglePlayBillingService;
import billing.SkuInfo;

import callbacks.ResultCollector;

import sources.LicenseSource;

import lombok.SneakyThrows;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.BillingClient;

import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.PeriodShdd;
import com.galmefen.license_manager_api.Purchase;
import com.galmefen.license_manager_api.SKU;
import com.galmefen.settings_manager.BaseSettingsManager;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * Класс Менеджера по покупкам на Google Play
 *
 */
public final class GooglePlayLicenseManager implements LicenseSource {
  /**
   * Created in the constructor as a GooglePlayBillingService; the methods here that use it cast it
   * back to that class.
   */
  public final BillingService billing;
  /**
   * Guarded by synchronizing on this holder object; see getCachedPackageName.
   */
  public final CachedValue<String> packageNameCache = new CachedValue<>();
  public final PublicKey publicKey;
  /**
   * Lookup table PurchaseResultHandler scans to map a SKU id to its product kind; the constructor
   * stores the given set itself without copying.
   */
  public final Set<FeatureKey> features;
  /**
   * Holder for a lazily filled value; only its value field is used, and that field is a String
   * whatever E is.
   */
  public static final class CachedValue<E> {
    public String value;
  }

  public GooglePlayLicenseManager(HashSet<FeatureKey> features) {
    BillingService service = new GooglePlayBillingService();
    // publicKey stays null if the key cannot be parsed. onPurchaseResult and isSignatureValid
    // then reject every signed purchase.
    PublicKey publicKey = null;
    try {
      // Base64 text of an X.509 SubjectPublicKeyInfo encoding, decoded and turned into an RSA
      // public key by the next steps.
      String key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhOFugO2PgUbzFgdJbHB+CBClujtF8+2twN8Izs6xZeCwxdmGSzDlN9Wsao9UA0L9s7Ju4fWjayVIsstv0UN21NijkQp2y/VLXLuAYxJI2Z/ZLmudRji4QksH7wGHJUkTr/1H5X1MP3O8gfX5KS/tiQFA5BBODz1EhvnJeg/3jRV4RRGOfdnmrBhBHVsbyfZehNjXGdhn4DNWR/RpJxCoocDUIDYO17aez2Bc3O3e23A2AMrI8iO6fK3Ck3kBtMlPXM4dy7AWFJzJwIn9nW6JKdE2g7yWBCAPJahCeQEExq0PJ/hFnsIvEUS26tYG2TO890s/ik6hcIfke21KkbPn7wIDAQAB";
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      byte[] data = Base64.decode(key, Base64.DEFAULT);
      if (data != null && keyFactory != null) {
        publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(data));
      }
    } catch (NoSuchAlgorithmException | InvalidKeySpecException nex) {
      /*NOP*/
    }
    this.publicKey = publicKey;
    this.features = features;
    this.billing = service;
  }

  @Override
  public Observable<Pair<Integer, Intent>> getActivityResults() {
    // Returns the purchaseResults stream held by the GooglePlayBillingService created in the
    // constructor.
    return ((GooglePlayBillingService) billing).purchaseResults;
  }

  @Override
  public void setSettingsManager(BaseSettingsManager settingsManager) {

  }

  @Override
  public void updateFeatures(Context context, Collection<LicenseFeature> features, LicenseSource.Callback observable) {
    // AuthorizeProcessor gets this manager, the requested features, the context and the callback,
    // and is passed to connect as the connection listener, so the update proceeds only after the
    // connection attempt reports.
    AuthorizeProcessor authProcessor = new AuthorizeProcessor(this, features, context, observable);
    ((GooglePlayBillingService) this.billing).connect(context, authProcessor);
  }

  /**
   * @param sku информация о фиче(фичах), которую мы пытаемся купить
   */
  @Override
  public Purchase purchase(FragmentActivity context, SKU sku, String login) {
    // The purchase flow is asynchronous: results arrive through getActivityResults, so this
    // always returns null.
    PurchaseResultHandler purchaseResultHandler = new PurchaseResultHandler(
        this, sku, context);
    ((GooglePlayBillingService) billing).connect(context, purchaseResultHandler);
    return null;
  }

  /**
   * @param result код результата Activity покупки
   * @param response данные покупки, возвращеные Сервисом покупок GooglePlay
   * @return покупка в формате ИК
   * @throws errors.BillingException в случае ошибки в ходе реализации покупки
   */
  @Override
  public Purchase onPurchaseResult(int result, Intent response) throws BillingUnavailableException, ItemAlreadyOwnedException,
      ItemNotOwnedException, ItemUnavailableException, UserCanceledException {
    // Response codes are inspected only when result is nonzero and extras exist; with result 0 the
    // code goes straight to reading purchase data. A missing RESPONSE_CODE reads as -1 and falls
    // to default, so result 1 with no code throws BillingUnavailableException, while result 1 with
    // code 7 throws ItemAlreadyOwnedException.
    if (result != 0 && response.getExtras() != null) {
      int codeByBundle = response.getExtras().
          getInt("RESPONSE_CODE", -1);
      switch (codeByBundle) {
        // Codes 0 and 2 fall through to purchase extraction instead of throwing.
        case 0:
          break;
        case 1:
          throw new UserCanceledException();
        case 2:
          break;
        case 4:
          throw new ItemUnavailableException();
        case 7:
          throw new ItemAlreadyOwnedException();
        case 8:
          throw new ItemNotOwnedException();
        default:
          throw new BillingUnavailableException();
      }
    }
    Purchase purchase = null;
    // response is dereferenced here on every path, so a null Intent throws NullPointerException.
    String purchaseJson = response.getStringExtra("INAPP_PURCHASE_DATA");
    String signature = response.getStringExtra("INAPP_DATA_SIGNATURE");
    // A missing JSON string, signature or key yields null, just as a failed check or unparseable
    // JSON does.
    if (purchaseJson != null && signature != null && this.publicKey != null) {
      boolean checkSignature = false;
      try {
        byte[] decodedKey = Base64.decode(signature, Base64.DEFAULT);
        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initVerify(this.publicKey);
        // The JSON is hashed through getBytes() in the platform default charset after the
        // signature text is Base64-decoded; malformed Base64 throws IllegalArgumentException,
        // caught below, leaving checkSignature false.
        sig.update(purchaseJson.getBytes());
        checkSignature = sig.verify(decodedKey);
      } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException ex) {
        /*NOP*/
      } catch (IllegalArgumentException ex) {
        /*NOP*/
      }
      // Parsing runs only after verification succeeds, so unverified purchase data never reaches
      // PurchaseData.parsePurchase.
      if (checkSignature) {
        try {
          purchase = PurchaseData.parsePurchase(purchaseJson);
        } catch (JSONException e) {/*NOP*/}
      }
    }
    return purchase;
  }

  /**
   * @param purchase покупка в формате ИК
   * @param activateObserver callback для получения статуса выполнения активации
   */
  @Override
  public void consume(Context context, Purchase purchase, LicenseSource.Callback activateObserver) {
    // The callback travels inside ActivationCallback, which reports a failed connection to it or
    // starts the activation task on success.
    ActivationCallback activationCallback = new ActivationCallback(this, context,
        purchase, activateObserver);
    ((GooglePlayBillingService) billing).connect(context, activationCallback);
  }

  /**
   * Prices the products of one kind. Type 1 takes the keys of licenseVerifier.first, type 2 those
   * of licenseVerifier.second, and any other type gets an empty list, which returns an empty
   * result without querying. The details query is awaited for up to five seconds on the calling
   * thread.
   */
  public static ArrayList loadFeatures(LicenseVerifier licenseVerifier, GooglePlayBillingService billingService, int type)
      throws BillingUnavailableException, ItemAlreadyOwnedException, ItemNotOwnedException, ItemUnavailableException,
      UserCanceledException {
    ArrayList list;
    if (1 == type) {
      Set set = ((HashMap) licenseVerifier.first).keySet();
      list = new ArrayList<>(set);
    } else if (2 == type) {
      Set configSet = ((HashMap) licenseVerifier.second).keySet();
      list = new ArrayList<>(configSet);
    } else {
      list = new ArrayList<>();
    }
    if (list.size() > 0) {
      AtomicReference<List<ProductDetails>> detailsContainer
          = new AtomicReference<>(Collections.<ProductDetails>emptyList());
      CountDownLatch countDownLatch = new CountDownLatch(1);
      // Stays -1 if no response arrives in time, which falls to default below and throws
      // BillingUnavailableException; detailsContainer likewise keeps its initial empty list.
      AtomicInteger errorContainer = new AtomicInteger(-1);

      billingService.querySkuDetails(list, RxAdapter.skuType(type),
          new ResultCollector(detailsContainer, errorContainer, countDownLatch, 4));

      try {
        // An interrupt only prints the trace; the method then reads whatever the collector has
        // stored so far.
        countDownLatch.await(5L, TimeUnit.SECONDS);
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }

      int error = errorContainer.get();
      switch (error) {
        // Codes 0 and 2 are both handled as usable results; if the collector left the initial
        // empty list, the result is empty.
        case 0:
        case 2:
          ArrayList featuresList = new ArrayList(detailsContainer.get().size());
          List<ProductDetails> details = detailsContainer.get();

          ArrayList skuInfoList = new ArrayList(details.size());
          for (ProductDetails detail : details) {
            String price = null;
            Long priceMicros = null;
            String format = null;
            String currencyCode = null;

            // One-time products take their single offer's price and an empty billing period, which
            // later yields a SKU without a period.
            if ("inapp".equals(detail.getProductType())) {
              ProductDetails.OneTimePurchaseOfferDetails offer = detail.getOneTimePurchaseOfferDetails();
              if (offer != null) {
                price = offer.getFormattedPrice();
                priceMicros = offer.getPriceAmountMicros();
                currencyCode = offer.getPriceCurrencyCode();
                format = "";
              }
            } else if ("subs".equals(detail.getProductType())) {
              // Subscriptions use only the first offer's first pricing phase; any later phases or
              // offers are ignored.
              List<ProductDetails.SubscriptionOfferDetails> offers = detail.getSubscriptionOfferDetails();
              if (offers != null && !offers.isEmpty()) {
                List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
                if (!phases.isEmpty()) {
                  price = phases.get(0).getFormattedPrice();
                  priceMicros = phases.get(0).getPriceAmountMicros();
                  currencyCode = phases.get(0).getPriceCurrencyCode();
                  format = phases.get(0).getBillingPeriod();
                }
              }
            }
            SkuInfo skuDetails = null;
            // Products of another type, or with no offer or no phase, have no price and are
            // dropped.
            if (price != null) {
              skuDetails = new SkuInfo(detail.getProductId(), currencyCode, priceMicros, format);
            }
            if (skuDetails != null) {
              skuInfoList.add(skuDetails);
            }
          }
          for (SkuInfo skuDetails : (ArrayList<SkuInfo>) skuInfoList) {
            // Each priced product fans out into one LicenseFeature per feature the verifier maps
            // to its id; ids with no mapping contribute nothing.
            List<LicenseFeature> features = licenseVerifier.getFeatures(type, skuDetails.productId);
            if (features != null) {
              for (LicenseFeature feature : features) {
                String format = skuDetails.billingPeriod;
                PeriodShdd period;
                try {
                  // An empty period string or a parse failure leaves period null, so the product
                  // is built with the SKU constructor that takes no period.
                  period = format.length() > 0 ? PeriodShdd.parse(format) : null;
                } catch (RuntimeException ex) {
                  ex.printStackTrace();
                  period = null;
                }
                String currencyCode = skuDetails.currencyCode;
                SKU sku;
                if (period == null) {
                  // Currency.getInstance throws IllegalArgumentException for a code that is not an
                  // ISO 4217 code, and nothing here catches it.
                  sku = new SKU(skuDetails.productId, "GooglePlayActivation", Currency.getInstance(currencyCode), skuDetails.priceMicros);
                } else {
                  sku = new SKU(skuDetails.productId, "GooglePlayActivation", Currency.getInstance(currencyCode), skuDetails.priceMicros, null, period);
                }
                featuresList.add(new LicenseFeature(feature, sku));
              }
            }
          }
          return featuresList;
        // The remaining codes map to the same exceptions onPurchaseResult throws for those
        // response codes.
        case 1:
          throw new UserCanceledException();
        case 4:
          throw new ItemUnavailableException();
        case 7:
          throw new ItemAlreadyOwnedException();
        case 8:
          throw new ItemNotOwnedException();
        default:
          throw new BillingUnavailableException();
      }
    } else {
      return new ArrayList();
    }
  }

  /**
   * Connects the billing service and waits up to 5 seconds for it; call it off the main thread.
   */
  public void ensureConnected(Context context) throws BillingUnavailableException {
    CountDownLatch latch = new CountDownLatch(1);
    AtomicReference<Boolean> connected = new AtomicReference<>(Boolean.FALSE);
    ((GooglePlayBillingService) billing).connect(context, result -> {
      connected.set(result);
      latch.countDown();
    });
    try {
      // On timeout connected is still FALSE, so a slow connection counts as unavailable; an
      // interrupt restores the thread's interrupt flag and reaches the same check.
      latch.await(5L, TimeUnit.SECONDS);
    } catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
    }
    if (!connected.get()) {
      throw new BillingUnavailableException();
    }
  }

  @Override
  public String getName() {
    // The same string is the source name of every SKU built in loadFeatures.
    return "GooglePlayActivation";
  }

  /**
   * Standalone form of the check inside onPurchaseResult: it returns false for missing input, a
   * missing key, malformed Base64 or any verification error, and never throws.
   */
  private boolean isSignatureValid(String data, String signature) {
    if (data == null || signature == null || this.publicKey == null) {
      return false;
    }
    try {
      Signature sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(this.publicKey);
      sig.update(data.getBytes());
      return sig.verify(Base64.decode(signature, Base64.DEFAULT));
    } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | IllegalArgumentException ex) {
      return false;
    }
  }

  public String getCachedPackageName(Context context) {
    // A null context throws even when the name is already cached.
    Objects.requireNonNull(context);
    synchronized (packageNameCache) {
      // The first caller's package name is kept for the manager's lifetime; later contexts are not
      // consulted.
      if (packageNameCache.value == null) {
        packageNameCache.value = context.getPackageName();
      }
      return packageNameCache.value;
    }
  }

  @SneakyThrows
  public AbstractList queryPurchasedFeatures(LicenseVerifier licenseVerifier, GooglePlayBillingService billingService, int type) {
    AbstractList featuresList;
    AtomicReference<Integer> atomicInteger = new AtomicReference<>(null);
    AtomicReference<List<com.android.billingclient.api.Purchase>> atomicReference = new AtomicReference<>(null);
    CountDownLatch countDownLatch = new CountDownLatch(1);
    featuresList = new ArrayList<>();
    String skuType = RxAdapter.skuType(type);
    // This constructor wires the handler for the purchases callback: the response code goes into
    // atomicInteger and the list into atomicReference, and then the latch is released.
    PurchaseResultHandler purchaseResultHandler = new PurchaseResultHandler(atomicInteger, atomicReference, countDownLatch);
    BillingClient billingClientRef = billingService.clientRef.get();
    // Only an existing, ready client is queried; otherwise the call throws
    // BillingUnavailableException instead of connecting.
    if (billingClientRef != null && billingClientRef.isReady()) {
      QueryPurchasesParams.Builder params = QueryPurchasesParams.newBuilder();
      params.setProductType(skuType);
      billingClientRef.queryPurchasesAsync(params.build(), purchaseResultHandler);
      try {
        countDownLatch.await(5L, TimeUnit.SECONDS);
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }
      List<com.android.billingclient.api.Purchase> atomicReferenceList = atomicReference.get();
      // код ответа отсутствует, если ответ не пришёл за время ожидания
      Integer responseCode = atomicInteger.get();
      // A nonzero code, a timeout or a null list leaves the empty result.
      if (responseCode != null && responseCode == 0 && atomicReferenceList != null) {
        GooglePlayBillingService service = (GooglePlayBillingService) billing;
        // First pass: a purchase not in state 4 whose JSON has acknowledged set to false is
        // acknowledged on the service executor, without waiting. A missing purchaseState counts as
        // 1, and a missing acknowledged flag counts as true, so such purchases are left alone.
        for (com.android.billingclient.api.Purchase purchase : atomicReferenceList) {
          if (new JSONObject(purchase.getOriginalJson()).optInt("purchaseState", 1) != 4) {
            JSONObject purchaseData = new JSONObject(purchase.getOriginalJson());
            if (!purchaseData.optBoolean("acknowledged", true)) {
              // The token comes from the token field, falling back to purchaseToken, and to an
              // empty string when both are absent.
              String purchaseToken = purchaseData.optString("token", purchaseData.optString("purchaseToken"));
              AcknowledgeTask acknowledgePurchaseTask = new AcknowledgeTask(service, purchaseToken);
              service.executor.execute(acknowledgePurchaseTask);
            }
          }
        }
        // Second pass groups features by SKU id, skipping purchases in state 4 and purchases whose
        // signature fails against publicKey.
        Map<String, List<LicenseFeature>> map = new HashMap<>();
        for (com.android.billingclient.api.Purchase purchase : atomicReferenceList) {
          if (new JSONObject(purchase.getOriginalJson()).optInt("purchaseState", 1) == 4
              || !isSignatureValid(purchase.getOriginalJson(), purchase.getSignature())) {
            continue;
          }
          try {
            Purchase licensePurchase = PurchaseData.parsePurchase(purchase.getOriginalJson());
            // For a SKU already in the map, its stored entries are removed and each is rebuilt
            // with the newer purchase. The per-SKU count therefore stays at the verifier's feature
            // count: two purchases of SKU A with features f1 and f2 still leave two entries for A.
            List<LicenseFeature> skuFeatures = map.remove(licensePurchase.getSkuId());
            if (skuFeatures != null) {
              for (LicenseFeature feature : skuFeatures) {
                String skuId = licensePurchase.getSkuId();
                LicenseFeature licenseFeature = new LicenseFeature(feature, licensePurchase);
                if (map.get(skuId) == null) {
                  map.put(skuId, new ArrayList<LicenseFeature>());
                }
                map.get(skuId).add(licenseFeature);
              }
            } else {
              List<LicenseFeature> featuresBySku = licenseVerifier.getFeatures(type, licensePurchase.getSkuId());
              if (featuresBySku != null) {
                for (LicenseFeature feature : featuresBySku) {
                  String skuId = licensePurchase.getSkuId();
                  LicenseFeature licenseFeature = new LicenseFeature(feature, licensePurchase);
                  if (map.get(skuId) == null) {
                    map.put(skuId, new ArrayList<LicenseFeature>());
                  }
                  map.get(skuId).add(licenseFeature);
                }
              }
            }
          } catch (JSONException e) {
            // A purchase whose JSON fails to parse here is skipped after the trace is printed.
            e.printStackTrace();
          }
        }
        // HashMap iteration order is unspecified, so the order of features across SKUs is not
        // stable between calls.
        Collection<List<LicenseFeature>> values = map.values();
        ArrayList<LicenseFeature> featureList = new ArrayList<>();
        for (List<LicenseFeature> value : values) {
          featureList.addAll(value);
        }
        featuresList = new LinkedList<>(featureList);
      }
      return featuresList;
    } else {
      throw new BillingUnavailableException();
    }
  }
}
