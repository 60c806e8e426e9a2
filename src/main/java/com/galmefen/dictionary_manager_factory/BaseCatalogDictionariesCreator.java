package com.galmefen.dictionary_manager_factory;

import android.content.Context;

import app.async.Languages;
import app.async.Shopping;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.ProductList;
import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;

import core.ItemRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What CatalogDictionaryLoader reads besides the catalog itself: the purchased files, the
 * component settings, the icons and the directions of the dictionaries.
 */
public final class BaseCatalogDictionariesCreator {
    public final Context context;
    public final CatalogDictionaryLoader dictionaryLoader;
    /**
     * File names (catalog id plus ".sdc") of the word bases bought in the store.
     */
    public final Collection<String> purchasedItems;
    public final ItemRef itemRef;

    public BaseCatalogDictionariesCreator(Context context, CatalogDictionaryLoader dictionaryLoader, Collection<String> purchasedItems, ItemRef itemRef) {
        this.context = context;
        this.dictionaryLoader = dictionaryLoader;
        this.purchasedItems = purchasedItems;
        this.itemRef = itemRef;
    }

    public Catalog getCatalog() {
        return PDAHPCDataParser.getCatalog(context);
    }

    /**
     * The subtitle of each product, per locale, by product id; products without one are absent.
     */
    public Map<String, Map<String, String>> getSecondaryNamesMap() {
        HashMap<String, Map<String, String>> names = new HashMap<>();
        Catalog catalog = getCatalog();
        if (catalog != null && catalog.getProductsMap() != null) {
            for (Map.Entry<String, Product> entry : catalog.getProductsMap().entrySet()) {
                if (entry.getValue().getSecondaryNamesMap() != null) {
                    names.put(entry.getKey(), entry.getValue().getSecondaryNamesMap());
                }
            }
        }
        return names;
    }

    /**
     * The icon of the product's source language, or null when there is none.
     */
    public CatalogDictionaryLoader.ResourceIconSource getIconSource(String key) {
        Catalog catalog = getCatalog();
        Product product = catalog != null && catalog.getProductsMap() != null ? catalog.getProductsMap().get(key) : null;
        if (product == null) {
            return null;
        }
        int resourceId = CatalogDictionaryLoader.getResourceId(Languages.toLanguageCode(product.getLangFromShort() != null ? product.getLangFromShort() : ""));
        if (resourceId == -1) {
            return null;
        }
        CatalogDictionaryLoader.ResourceIconSource iconSource = new CatalogDictionaryLoader.ResourceIconSource(resourceId);
        iconSource.context = context;
        return iconSource;
    }

    /**
     * A direction from one language to another, with the icons of both languages.
     */
    public Dictionary.Direction createDirection(int languageFrom, int languageTo) {
        CatalogDictionaryLoader.CompoundIconSource icon = new CatalogDictionaryLoader.CompoundIconSource(CatalogDictionaryLoader.getResourceId(languageFrom), CatalogDictionaryLoader.getResourceId(languageTo));
        icon.context = context;
        return new Dictionary.Direction(languageFrom, languageTo, icon);
    }

    /**
     * The store products selling the product (one per sku and one per subscription with its
     * period, no prices known yet) and whether it
     * comes with the application.
     */
    public static ProductList createReadStateListener(Product product, String key) {
        List<Shopping> products = new ArrayList<>();
        if (product.getSkus() != null) {
            for (String sku : product.getSkus()) {
                Shopping shopping = new Shopping(0);
                shopping.sku = sku;
                shopping.prices = new HashMap();
                products.add(shopping);
            }
        }
        for (Map.Entry<String, Integer> subscription : product.getSubscriptions().entrySet()) {
            Shopping shopping = new Shopping(0);
            shopping.sku = subscription.getKey();
            shopping.prices = new HashMap();
            shopping.subscriptionPeriod = subscription.getValue();
            products.add(shopping);
        }
        return new ProductList(products, product.isBundled());
    }

    /**
     * A catalog id as a number, or -1 when it is not one.
     */
    public static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }
}
