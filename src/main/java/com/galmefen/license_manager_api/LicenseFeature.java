package com.galmefen.license_manager_api;

import com.galmefen.dictionary_manager.FeatureName;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A licensed feature with the SKUs that sell it and the purchase that owns it, if any. Instances
 * are not changed; each change makes a new feature.
 */
public final class LicenseFeature {

    /**
     * ENABLED: owned through a purchase. AVAILABLE: not owned, but some SKU sells it. DISABLED:
     * neither.
     */
    public enum State {
        ENABLED,
        AVAILABLE,
        DISABLED
    }

    private final FeatureName name;
    private final SKU[] skus;
    private final Purchase purchase;

    public LicenseFeature(FeatureName name) {
        this(name, null, null);
    }

    /**
     * A copy of the feature owned through the purchase.
     */
    public LicenseFeature(LicenseFeature feature, Purchase purchase) {
        this(feature.name, feature.skus, purchase);
    }

    /**
     * A copy of the feature that the SKU also sells.
     */
    public LicenseFeature(LicenseFeature feature, SKU sku) {
        this(feature.name, join(feature.skus, new SKU[]{sku}), feature.purchase);
    }

    private LicenseFeature(FeatureName name, SKU[] skus, Purchase purchase) {
        this.name = name;
        this.skus = skus;
        this.purchase = purchase;
    }

    public FeatureName getName() {
        return name;
    }

    public State getState() {
        if (purchase != null) {
            return State.ENABLED;
        }
        return skus != null && skus.length > 0 ? State.AVAILABLE : State.DISABLED;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    /**
     * @return the SKUs selling this feature, or null when none is known.
     */
    public SKU[] getSKU() {
        return skus == null ? null : skus.clone();
    }

    /**
     * @return the SKU of this feature that the purchase bought, or null.
     */
    public SKU getSku(Purchase purchase) {
        if (purchase == null || skus == null) {
            return null;
        }
        for (SKU sku : skus) {
            if (sku != null && sku.getId().equals(purchase.getSkuId())) {
                return sku;
            }
        }
        return null;
    }

    /**
     * Joins what another source reports on the same feature: the SKUs of both, and this feature's
     * purchase or else the other's.
     */
    public LicenseFeature merge(LicenseFeature other) {
        return new LicenseFeature(name, join(skus, other.skus), purchase != null ? purchase : other.purchase);
    }

    private static SKU[] join(SKU[] first, SKU[] second) {
        if (first == null) {
            return second == null ? null : second.clone();
        }
        if (second == null) {
            return first.clone();
        }
        ArrayList<SKU> all = new ArrayList<>(Arrays.asList(first));
        for (SKU sku : second) {
            if (!all.contains(sku)) {
                all.add(sku);
            }
        }
        return all.toArray(new SKU[0]);
    }
}
