/*
 * Value key made of a feature name, a product kind and a SKU id; FeatureSetBuilder fills sets of
 * these and PurchaseResultHandler scans them to find a SKU's kind. equals and hashCode both use
 * all three fields, so equal keys hash alike.
 */
package app.license3;

import com.galmefen.dictionary_manager.FeatureName;

public final class FeatureKey {
    public final int kind;
    public final FeatureName feature;
    public final String skuId;
    public FeatureKey(FeatureName feature, int kind, String skuId) {
        this.feature = feature;
        this.kind = kind;
        this.skuId = skuId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            FeatureKey that = (FeatureKey) obj;
            if (!this.feature.equals(that.feature)) {
                return false;
            } else if (this.kind != that.kind) {
                return false;
            } else {
                return this.skuId.equals(that.skuId);
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = this.feature.hashCode() * 31;
        int kind = this.kind;
        // kind нумеруется с 1, значение 0 недопустимо
        if (kind == 0) {
            // Throwing null raises a NullPointerException, so a key with kind 0 cannot be hashed
            // or stored in a HashSet.
            throw null;
        }
        kind--;
        // Example: kind 1 shifts to 0, giving skuId.hashCode() + feature.hashCode() * 961; kind 2
        // adds 31 to that, with int overflow wrapping.
        return this.skuId.hashCode() + (kind + result) * 31;
    }
}
