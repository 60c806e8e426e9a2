/*
 * Gson model of the catalog JSON loaded by PDAHPCDataParser.getCatalog, tying together locale
 * settings, about text, generic flags, the extra property sets and the product map. Values are
 * returned as parsed. Only about can be replaced afterwards, through setAbout, and because the
 * parser caches a single instance, the change is seen by every later getCatalog caller.
 */
package com.galmefen.utils_slovoed.pdahpc;

import com.galmefen.dictionary_manager_factory.Product;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class Catalog {
    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "locale")
    private LocaleData locale;

    @SerializedName(value = "about")
    private CatalogAbout about;

    @SerializedName(value = "generic_data")
    private GenericData genericData;

    @SerializedName(value = "odapi_support_mode")
    private String odapiSupportMode;

    @SerializedName(value = "extra")
    private Extra extra;

    /**
     * The products (dictionaries and collections) keyed by their catalog id.
     */
    @SerializedName(value = "products")
    private Map<String, Product> products;

    /**
     * Kept as a string, so callers convert it to a number themselves.
     */
    @SerializedName(value = "trialLengthInDays")
    private String trialLengthInDays;

    public CatalogAbout getAbout() {
        return about;
    }

    public Extra getExtra() {
        return extra;
    }

    public GenericData getGenericData() {
        return genericData;
    }

    public String getId() {
        return id;
    }

    public LocaleData getLocale() {
        return locale;
    }

    public Map<String, Product> getProductsMap() {
        return products;
    }

    public String getTrialLengthInDays() {
        return trialLengthInDays;
    }

    public String getOdapiSupportMode() {
        return odapiSupportMode;
    }

    public void setAbout(CatalogAbout about) {
        this.about = about;
    }
}
