package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

/**
 * Both flags are kept as strings and have no accessors.
 */
public class GenericData {
    @SerializedName(value = "promiseFTSinDemo")
    private String promiseFTSinDemo;

    @SerializedName(value = "demo_fts")
    private String demoFts;
}
