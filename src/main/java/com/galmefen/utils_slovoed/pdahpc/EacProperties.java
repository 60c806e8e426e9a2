/*
 * Gson model holding a license map that has no getter here.
 */
package com.galmefen.utils_slovoed.pdahpc;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public final class EacProperties {
    @SerializedName(value = "licenseMap")
    private Map<String, String> licenseMap;
}
