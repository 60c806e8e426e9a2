/*
 * Holds the data shared by the entries of the dictionary lists: id, title and subtitle texts,
 * cover, purchase state, product list and a flag. It also has alias fields that repeat the id, the
 * product list and the flag under other names. Both constructors fill each alias from the same
 * value as its original. The copy constructor shares the source's references instead of copying
 * the objects. Subclasses provide copy and getFeatureName.
 */
package com.galmefen.dictionary_manager;

import com.galmefen.dictionary_manager_factory.LocalizedNames;

import app.async.CoverProvider;
import com.galmefen.dictionary_manager.ProductList;
import text.TextProvider;

public abstract class DictionaryItem
{
    public final Dictionary.DictionaryId id;
    public final TextProvider title;
    public final TextProvider subtitle;
    public final CoverProvider icon;
    /**
     * The only field that is not final. The aliases do not depend on it, but license reads it at
     * each call, so it follows later changes.
     */
    public Dictionary.State state;
    public final ProductList productList;
    public final boolean isInitialBase;
    /**
     * The id, the product list (info, shopInfo, marketingData) and isInitialBase (the
     * removed-from-sale flag) under the names other readers give them.
     */
    public final Dictionary.DictionaryId dictionaryId;
    public final ProductList info;
    public final ProductList shopInfo;
    public final ProductList marketingData;
    public final boolean removedFromSale;
    /**
     * The item's licence as its readers ask it, following its state.
     */
    public final License license = new License();

    /**
     * title and subtitle arrive as LocalizedNames and are stored as TextProvider, which compiles
     * only because LocalizedNames is a TextProvider.
     */
    public DictionaryItem(Dictionary.DictionaryId dictionaryId,
                          LocalizedNames title,
                          LocalizedNames subtitle,
                          CoverProvider icon,
                          Dictionary.State state,
                          ProductList productList,
                          boolean isInitialBase)
    {
        this.id = dictionaryId;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.state = state;
        this.productList = productList;
        this.isInitialBase = isInitialBase;
        this.dictionaryId = dictionaryId;
        this.info = productList;
        this.shopInfo = productList;
        this.marketingData = productList;
        this.removedFromSale = isInitialBase;
    }


    public DictionaryItem(DictionaryItem dictionary)
    {
        // A null source fails at once with IllegalStateException instead of a NullPointerException
        // on the first field read.
        if (dictionary == null)
        {
            throw new IllegalStateException("Dictionary to clone cannot be null in constructor");
        }
        this.id = dictionary.id;
        this.title = dictionary.title;
        this.subtitle = dictionary.subtitle;
        this.icon = dictionary.icon;
        this.state = dictionary.state;
        this.productList = dictionary.productList;
        this.isInitialBase = dictionary.isInitialBase;
        this.dictionaryId = dictionary.id;
        this.info = dictionary.productList;
        this.shopInfo = dictionary.productList;
        this.marketingData = dictionary.productList;
        this.removedFromSale = dictionary.isInitialBase;
    }

    public abstract DictionaryItem copy();

    public abstract FeatureName getFeatureName();

    /**
     * An inner (non-static) class, so isActive reads the owning item's state field as it is at the
     * time of the call.
     */
    public final class License
    {
        /**
         * Whether the licence gives full access now.
         */
        public boolean isActive()
        {
            return state.isActive();
        }
    }
}
