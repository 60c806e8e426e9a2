/*
 * Holds one morphology base entry of the catalog as Gson reads it from JSON, each field filled
 * from its annotated key; the getters only return the stored values.
 */
package com.galmefen.dictionary_manager_factory;

import com.google.gson.annotations.SerializedName;

/**
 * A morphology base file of the catalog for one language.
 */
public final class Morpho {
    @SerializedName("id") private String id;
    @SerializedName("url") private String url;
    /**
     * The size stays a string, as in the other catalog file entries.
     */
    @SerializedName("size") private String size;
    @SerializedName("lang") private String lang;
    @SerializedName("sdc_id") private String sdcId;

    public String getId() { return id; }
    public String getUrl() { return url; }
    public String getSize() { return size; }
    public String getLang() { return lang; }
    public String getSdcId() { return sdcId; }
}
