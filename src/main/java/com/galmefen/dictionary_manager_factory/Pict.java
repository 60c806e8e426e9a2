/*
 * Holds one picture base entry of the catalog as Gson reads it from JSON, each field filled from
 * the key its annotation names; nothing is computed.
 */
package com.galmefen.dictionary_manager_factory;

import com.google.gson.annotations.SerializedName;

/**
 * A picture base file of the catalog.
 */
public final class Pict {
    @SerializedName("url") private String url;
    /**
     * The size is kept as the catalog's string, not a number.
     */
    @SerializedName("size") private String size;
    @SerializedName("version") private String version;
    /**
     * Only a source language is kept, while Dict also keeps a target one.
     */
    @SerializedName("lang_from_short") private String langFromShort;
    @SerializedName("prc_id") private String prcId;

    public String getUrl() { return url; }
    public String getSize() { return size; }
    public String getVersion() { return version; }
    public String getLangFromShort() { return langFromShort; }
    public String getPrcId() { return prcId; }
}
