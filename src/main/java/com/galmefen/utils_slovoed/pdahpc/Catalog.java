package com.galmefen.utils_slovoed.pdahpc;

import json.JsonName;

/**
 * Root of the catalog JSON. setAbout is the only setter, so about can be replaced after parsing.
 */
public final class Catalog {
    @JsonName(value = "id")
    private String id;

    @JsonName(value = "locale")
    private LocaleData locale;

    @JsonName(value = "about")
    private CatalogAbout about;

    @JsonName(value = "generic_data")
    private GenericData genericData;

    /**
     * The odapi_support_mode value is kept as a raw string.
     */
    @JsonName(value = "odapi_support_mode")
    private String odapiSupportMode;

    @JsonName(value = "extra")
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
