package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Root of the about JSON: the app's about page and each product's, keyed by language.
 */
public final class About {
    @SerializedName(value = "product_about")
    private Map<String, Map<String, String>> productAbout;

    @SerializedName(value = "app_about")
    private Map<String, String> appAboutMap;

    public Map<String, Map<String, String>> getProductAbout() {
        return productAbout;
    }

    public Map<String, String> getAppAboutMap() {
        return appAboutMap;
    }
}
