/*
 * Tests the licence manager with a single offered feature, full_dictionary, tied to the SKU
 * sku.full, and with no licence sources, so a feature's state changes only through purchases
 * applied in the test. A feature stays AVAILABLE until a purchase of its own SKU makes it ENABLED.
 * A feature the manager does not offer reads as DISABLED. Consuming an unowned feature throws
 * NoPurchaseException, and buying an owned one throws AlreadyPurchasedException.
 */
package app.license2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.Purchase;
import com.galmefen.license_manager_api.SKU;

import java.util.Currency;

import errors.AlreadyPurchasedException;
import errors.NoPurchaseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sources.LicenseSource;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerImplTest {

    private static final FeatureName FULL = new FeatureName("full_dictionary");

    private static LicenseManagerImpl manager() {
        SKU sku = new SKU("sku.full", "GooglePlayActivation", Currency.getInstance("EUR"), 4990000L);
        // The feature name is wrapped in a feature that carries the SKU; this is the form the
        // manager is given as its offer.
        LicenseFeature offered = new LicenseFeature(new LicenseFeature(FULL), sku);
        // With an empty source array, nothing outside the test supplies purchases.
        return new LicenseManagerImpl(RuntimeEnvironment.getApplication(), new LicenseFeature[]{offered},
                new LicenseSource[0]);
    }

    @Test
    public void featureIsAvailableUntilItsSkuIsPurchased() throws Exception {
        LicenseManagerImpl manager = manager();
        assertEquals(LicenseFeature.State.AVAILABLE, manager.getFeatureState(FULL));
        // A name the manager was not given is not offered, so it reads as DISABLED and not
        // AVAILABLE.
        assertEquals(LicenseFeature.State.DISABLED, manager.getFeatureState(new FeatureName("unknown")));

        // A purchase of another SKU leaves the feature unowned.
        manager.applyPurchase(new Purchase("GPA.1", "sku.other", 1L, "token", "", ""));
        assertEquals(LicenseFeature.State.AVAILABLE, manager.getFeatureState(FULL));
        // The unrelated purchase was not attached to the feature.
        assertNull(manager.getFeature(FULL).getPurchase());

        manager.applyPurchase(new Purchase("GPA.2", "sku.full", 2L, "token", "", ""));
        assertEquals(LicenseFeature.State.ENABLED, manager.getFeatureState(FULL));
    }

    @Test(expected = NoPurchaseException.class)
    public void unpurchasedFeatureCannotBeConsumed() throws Exception {
        // Nothing was bought, so consuming fails with NoPurchaseException.
        manager().consume(RuntimeEnvironment.getApplication(), FULL);
    }

    @Test(expected = AlreadyPurchasedException.class)
    public void ownedFeatureIsNotBoughtAgain() throws Exception {
        LicenseManagerImpl manager = manager();
        manager.applyPurchase(new Purchase("GPA.2", "sku.full", 2L, "token", "", ""));
        // The activity and listener are null; the test passes only if the owned check throws
        // before either one is used.
        manager.purchase(null, FULL, null);
    }
}
