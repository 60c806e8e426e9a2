/*
 * Expands a product list into FeatureKey entries. For every product it adds one key for the parent
 * feature and one for each visible, named dictionary entry, all tagged with that product's SKU and
 * kind. A null product list adds nothing, and the output set drops duplicate keys.
 */
package app.license3;

import com.galmefen.dictionary_manager.ProductList;
import app.async.Shopping;

import com.galmefen.dictionary_manager.DictionaryEntry;

import com.galmefen.dictionary_manager.FeatureName;

import java.util.AbstractList;
import java.util.HashSet;

public final class FeatureSetBuilder {
    public static void collectFeatures(final HashSet<FeatureKey> outFeatureSet,
                                       final ProductList articlesReadState, final AbstractList<DictionaryEntry> features, final FeatureName parent) {
        if (articlesReadState == null) {
            return;
        }
        for (final Shopping shopping : articlesReadState.products) {
            // Kind 2 marks a product with a subscription period and kind 1 one without, matching
            // the type codes passed to RxAdapter.skuType elsewhere.
            final int type = shopping.subscriptionPeriod != null ? 2 : 1;
            if (!FeatureName.isEmpty(parent)) {
                outFeatureSet.add(new FeatureKey(parent, type, shopping.sku));
            }
            for (final DictionaryEntry item : features) {
                if (item.hidden || FeatureName.isEmpty(item.featureName)) {
                    continue;
                }
                outFeatureSet.add(new FeatureKey(item.featureName, type, shopping.sku));
            }
        }
    }
}
