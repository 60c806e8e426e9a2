package com.galmefen.dictionary_manager_factory;

import com.galmefen.utils_slovoed.pdahpc.GenericData;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * One product of the catalog: a dictionary (type bilingual, explanatory or thesaurus) with its
 * downloadable components, or a collection of dictionaries.
 */
public final class Product {
    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "names")
    private Map<String, String> names;

    /**
     * Subtitles per locale, shown under the name.
     */
    @SerializedName(value = "secondary_names")
    private Map<String, String> secondaryNames;

    @SerializedName(value = "lang_from_short")
    private String langFromShort;

    @SerializedName(value = "lang_to_short")
    private String langToShort;

    @SerializedName(value = "removedFromSale")
    private Boolean removedFromSale;

    /**
     * Whether the product comes with the application rather than from the store.
     */
    @SerializedName(value = "bundled")
    private Boolean bundled;

    /**
     * The store product ids that sell it.
     */
    @SerializedName(value = "skus")
    private String[] skus;

    /**
     * The store product ids of its subscriptions, with each one's period in months.
     */
    @SerializedName(value = "subscriptions")
    private Map<String, Integer> subscriptions;

    @SerializedName(value = "generic_data")
    private GenericData genericData;

    @SerializedName(value = "components")
    private Components components;

    public String getType() {
        return type;
    }

    public Map<String, String> getNamesMap() {
        return names;
    }

    public Map<String, String> getSecondaryNamesMap() {
        return secondaryNames;
    }

    public String getLangFromShort() {
        return langFromShort;
    }

    public String getLangToShort() {
        return langToShort;
    }

    public Boolean getRemovedFromSale() {
        return removedFromSale;
    }

    public boolean isBundled() {
        return Boolean.TRUE.equals(bundled);
    }

    public String[] getSkus() {
        return skus;
    }

    public Map<String, Integer> getSubscriptions() {
        return subscriptions != null ? subscriptions : new HashMap<String, Integer>();
    }

    /**
     * A product without generic_data reads as one with every flag off.
     */
    public GenericData getGenericData() {
        return genericData != null ? genericData : new GenericData();
    }

    public Components getComponents() {
        return components;
    }
}
