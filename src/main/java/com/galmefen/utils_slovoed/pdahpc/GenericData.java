package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

import java.util.regex.Pattern;

/**
 * The generic_data of the catalog and of each product. The flags are kept as strings; "true"
 * (any case) switches one on.
 */
public class GenericData {
    /**
     * A collection's fullpack: its own id, or two ids joined by '-' (group 1), a ':' or ';', then
     * the comma-separated ids of its member dictionaries (group 4), e.g. "1003:1001,1002".
     */
    public static final Pattern FULLPACK_PATTERN = Pattern.compile("(\\d+(-\\d+)?)(\\s*[:;]\\s*)(\\d+(?:\\s*,\\s*\\d+)*)");

    @SerializedName(value = "promiseFTSinDemo")
    private String promiseFTSinDemo;

    @SerializedName(value = "demo_fts")
    private String demoFts;

    @SerializedName(value = "fts_type")
    private String ftsType;

    @SerializedName(value = "quiz")
    private String quiz;

    @SerializedName(value = "wotd")
    private String wotd;

    @SerializedName(value = "fullpack")
    private String fullpack;

    public boolean isPromiseFTSinDemo() {
        return Boolean.parseBoolean(promiseFTSinDemo);
    }

    public boolean isDemoFts() {
        return Boolean.parseBoolean(demoFts);
    }

    public boolean isQuizEnabled() {
        return Boolean.parseBoolean(quiz);
    }

    public boolean isWotdEnabled() {
        return Boolean.parseBoolean(wotd);
    }

    public String getFtsType() {
        return ftsType;
    }

    public String getFullpack() {
        return fullpack;
    }
}
