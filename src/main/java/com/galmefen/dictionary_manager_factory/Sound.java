/*
 * Holds one sound base entry of the catalog as Gson reads it from JSON: each field comes from the
 * key in its annotation, and the getters return it unchanged.
 */
package com.galmefen.dictionary_manager_factory;

import com.google.gson.annotations.SerializedName;

/**
 * A sound base file of the catalog, in one language.
 */
public final class Sound {
    @SerializedName("url") private String url;
    /**
     * The size is a string, so any byte arithmetic needs it parsed first.
     */
    @SerializedName("size") private String size;
    @SerializedName("version") private String version;
    /**
     * The language comes from two separate keys, each read on its own.
     */
    @SerializedName("lang_short") private String langShort;
    @SerializedName("lang_iso") private String langIso;
    @SerializedName("prc_id") private String prcId;

    public String getUrl() { return url; }
    public String getSize() { return size; }
    public String getVersion() { return version; }
    public String getLangShort() { return langShort; }
    public String getLangIso() { return langIso; }
    public String getPrcId() { return prcId; }
}
