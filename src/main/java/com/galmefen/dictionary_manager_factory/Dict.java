package com.galmefen.dictionary_manager_factory;

import com.google.gson.annotations.SerializedName;

/**
 * A word base or word-form file of the catalog. The size is given as a string of bytes.
 */
public final class Dict {
    @SerializedName("url") private String url;
    @SerializedName("size") private String size;
    @SerializedName("version") private String version;
    @SerializedName("lang_from_short") private String langFromShort;
    @SerializedName("lang_to_short") private String langToShort;
    @SerializedName("prc_id") private String prcId;
    @SerializedName("words_count") private int wordsCount;

    public String getUrl() { return url; }
    public String getSize() { return size; }
    public String getVersion() { return version; }
    public String getLangFromShort() { return langFromShort; }
    public String getLangToShort() { return langToShort; }
    public String getPrcId() { return prcId; }
    public int getWordsCount() { return wordsCount; }
}
