package com.galmefen.dictionary_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.android.billingclient.api.ProxyBillingActivity;
import com.galmefen.license_manager_api.SKU;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.PlayStoreHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import app.license2.LicenseManagerImpl;
import app.license3.GooglePlayLicenseManager;
import events.EventBus;
import playstore.PurchaseActivity;
import services.ServiceHub;

/**
 * A purchase flow's result, as the billing service emits it, reaches the licence manager's
 * processActivityResult and the bought dictionary leaves the demo. The Play Store stand-in sells
 * nothing: buy() alone makes the store sell, as a test's store (its own signing key, and a sale in
 * place of the store's purchase screen, which the store then owns); DownloadRowsTest and QuizTest
 * buy with it too.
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

    /** The store sells the one-time product of the dictionary of the started app through the app's purchase flow. */
    public static void buy(Dictionary.DictionaryId id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LicenseManagerImpl licences = (LicenseManagerImpl) ServiceHub.current.licenseManager;
        GooglePlayLicenseManager source = (GooglePlayLicenseManager) licences.sources.values().iterator().next();
        FeatureName name = EventBus.getController().findDictionary(id).getFeatureName();
        // the store's offers arrive after the dictionaries are initialized
        FromStart.waitFor(() -> EventBus.getController().isAllInitialized() && licences.getFeature(name).getSKU() != null);
        SKU sku = null;
        for (SKU offered : licences.getFeature(name).getSKU()) {
            sku = offered.getId().equals("sample_" + id) ? offered : sku;
        }

        // the test's store signs with its own key
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        java.lang.reflect.Field publicKey = GooglePlayLicenseManager.class.getField("publicKey");
        publicKey.setAccessible(true);
        publicKey.set(source, keys.getPublic());
        licences.purchase(FromStart.main(), name, sku);
        FromStart.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent flow = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), flow.getComponent().getClassName());
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, flow).setup().get();
        // in place of the store's purchase screen: the sale, which the store then owns
        assertEquals(PurchaseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        String json = "{\"orderId\":\"o1\",\"productId\":\"" + sku.getId() + "\",\"purchaseTime\":1,\"purchaseToken\":\"t1\","
                + "\"developerPayload\":\"\",\"acknowledged\":true}";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(json.getBytes());
        String signed = Base64.encodeToString(signature.sign(), Base64.DEFAULT);
        PlayStoreHost.store.owned.put(sku.getId(), new String[] {json, signed});
        shadowOf(proxy).callOnActivityResult(shadowOf(proxy).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signed));

        FromStart.waitFor(() -> EventBus.getController().findDictionary(id).state != Dictionary.State.DEMO);
        assertNull(licences.pendingPurchase.get());
    }
}
