package com.galmefen.dictionary_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;
import android.util.Pair;

import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.SKU;
import com.galmefen.slovoed.FromStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Currency;
import java.util.HashMap;

import app.license2.LicenseManagerImpl;
import app.license3.GooglePlayLicenseManager;
import billing.GooglePlayBillingService;
import events.EventBus;
import services.ServiceHub;

/**
 * A purchase flow's result, as the billing service emits it, reaches the licence manager's
 * processActivityResult and the bought dictionary leaves the demo. No store answers here: buy() alone makes the store sell
 * (its own signing key, an offer and a pending purchase); DownloadRowsTest and QuizTest buy with it too.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseResultTest {

    @Test
    public void aSignedPurchaseResultBuysTheDictionary() throws Exception {
        FromStart.start();
        Dictionary.DictionaryId id = new Dictionary.DictionaryId("13155");
        assertEquals(Dictionary.State.DEMO, EventBus.getController().findDictionary(id).state);
        buy(id);
        assertEquals(Dictionary.State.PURCHASED_IN_APP, EventBus.getController().findDictionary(id).state);
    }

    /** The store sells the dictionary 13155 of the started app: its result reaches the licence manager. */
    public static void buy(Dictionary.DictionaryId id) throws Exception {
        LicenseManagerImpl licences = (LicenseManagerImpl) ServiceHub.current.licenseManager;
        GooglePlayLicenseManager store = (GooglePlayLicenseManager) licences.sources.values().iterator().next();
        FeatureName name = EventBus.getController().findDictionary(id).getFeatureName();

        // the test's store: its key, an offer of the feature and the purchase it is waiting for
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        java.lang.reflect.Field publicKey = GooglePlayLicenseManager.class.getField("publicKey");
        publicKey.setAccessible(true);
        publicKey.set(store, keys.getPublic());
        LicenseFeature offered = new LicenseFeature(licences.features.get().get(name),
                new SKU("sku13155", null, Currency.getInstance("EUR"), 4990000));
        HashMap<FeatureName, LicenseFeature> features = new HashMap<>(licences.features.get());
        features.put(name, offered);
        licences.features.set(features);
        licences.pendingPurchase.set(new Pair<>(offered, store));

        String json = "{\"orderId\":\"o1\",\"productId\":\"sku13155\",\"purchaseTime\":1,\"purchaseToken\":\"t1\",\"developerPayload\":\"\"}";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(json.getBytes());
        String signed = Base64.encodeToString(signature.sign(), Base64.DEFAULT);
        ((GooglePlayBillingService) store.billing).notifyPurchaseResult(0,
                new com.android.billingclient.api.Purchase(json, signed));

        FromStart.waitFor(() -> EventBus.getController().findDictionary(id).state != Dictionary.State.DEMO);
        assertNull(licences.pendingPurchase.get());
    }
}
