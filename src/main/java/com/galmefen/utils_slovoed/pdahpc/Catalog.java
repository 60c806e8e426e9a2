package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the catalog JSON. setAbout is the only setter, so about can be replaced after parsing.
 */
public final class Catalog {
    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "locale")
    private LocaleData locale;

    @SerializedName(value = "about")
    private CatalogAbout about;

    @SerializedName(value = "generic_data")
    private GenericData genericData;

    /**
     * The odapi_support_mode value is kept as a raw string.
     */
    @SerializedName(value = "odapi_support_mode")
    private String odapiSupportMode;

    @SerializedName(value = "extra")
    private Extra extra;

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

    public String getOdapiSupportMode() {
        return odapiSupportMode;
    }

    public void setAbout(CatalogAbout about) {
        this.about = about;
    }
}
