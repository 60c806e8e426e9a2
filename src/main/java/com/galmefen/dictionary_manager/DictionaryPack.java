/*
 * Models a pack that groups dictionaries by id. It extends DictionaryItem with a bought-count
 * range, the member ids and a feature name taken from the pack id. A pack built from parts always
 * starts in the DEMO state. The copy constructor shares the already unmodifiable id set and the
 * feature name with its source, and copy() uses it to return a new DictionaryPack.
 */
package com.galmefen.dictionary_manager;

import com.galmefen.dictionary_manager.ProductList;

import com.galmefen.dictionary_manager_factory.LocalizedNames;

import app.async.CoverProvider;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

/**
 * Represents a dictionary pack.
 */
public final class DictionaryPack extends DictionaryItem
{
    public final int                                boughtMin;
    public final int                                boughtMax;
    public final Set<Dictionary.DictionaryId>       dictionaryIds;
    public final FeatureName                        featureName;
    
    public DictionaryPack(final Dictionary.DictionaryId dicId,
                                final LocalizedNames title,
                                final LocalizedNames subtitle,
                                final CoverProvider icon,
                                final ProductList prices,
                                final boolean isFullVersion,
                                final int boughtMin,
                                final int boughtMax,
                                final LinkedList<Dictionary.DictionaryId> dictionaryIds)
    {
        super(dicId, title, subtitle, icon, Dictionary.State.DEMO, prices, isFullVersion);
        this.boughtMin = boughtMin;
        this.boughtMax = boughtMax;
        // Ids are sorted and deduplicated through a TreeSet, so a list [B, A, B] becomes {A, B}.
        // DictionaryId must therefore be comparable. The wrapper makes the set read-only for
        // callers.
        this.dictionaryIds = Collections.unmodifiableSet(new TreeSet<>(dictionaryIds));
        // The feature name is "pack_" followed by the id's text; for example, id 42 gives pack_42.
        this.featureName =  new FeatureName("pack_" + dicId.toString());
    }
    
    public DictionaryPack(final DictionaryPack delegate)
    {
        super(delegate);
        this.boughtMin = delegate.boughtMin;
        this.boughtMax = delegate.boughtMax;
        // The set is shared rather than copied because it cannot be modified through either pack.
        this.dictionaryIds = delegate.dictionaryIds;
        this.featureName = delegate.featureName;
    }
    
    /**
     *{@inheritDoc}
     */
    @Override
    public DictionaryItem copy()
    {
        return new DictionaryPack(this);
    }
    
    @Override
    public FeatureName getFeatureName()
    {
        return featureName;
    }
    
    @Override
    public String toString() {
        // Also prints the inherited state, marketing data and removed-from-sale flag next to the
        // pack's own fields.
        return "DictionaryPack{" +
                "mId=" + id +
                ", mStatus=" + state +
                ", mBoughtMin=" + boughtMin +
                ", mBoughtMax=" + boughtMax +
                ", mDictionaryIds" + dictionaryIds +
                ", mMarketingData=" + marketingData +
                ", mRemovedFromSale=" + removedFromSale +
                '}';
    }
}
