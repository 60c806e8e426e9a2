package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The catalog's about block: each text keyed by language.
 */
public final class CatalogAbout {
    @SerializedName(value = "name")
    private Map<String, String> nameMap;

    @SerializedName(value = "copyright")
    private Map<String, String> copyrightMap;

    @SerializedName(value = "web")
    private Map<String, String> webMap;

    @SerializedName(value = "faq")
    private Map<String, String> faqMap;

    @SerializedName(value = "support_email")
    private Map<String, String> supportEmailMap;

    @SerializedName(value = "provided")
    private Map<String, String> providedMap;

    public Map<String, String> getNameMap() {
        return nameMap;
    }

    public Map<String, String> getCopyrightMap() {
        return copyrightMap;
    }

    public Map<String, String> getWebMap() {
        return webMap;
    }

    public Map<String, String> getFaqMap() {
        return faqMap;
    }

    public Map<String, String> getSupportEmailMap() {
        return supportEmailMap;
    }

    public Map<String, String> getProvidedMap() {
        return providedMap;
    }
}
