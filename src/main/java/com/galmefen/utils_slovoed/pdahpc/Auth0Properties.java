/*
 * Gson model for the auth settings in the catalog's extra object. parseLicenseMap turns each
 * comma-joined license value into an array.
 */
package com.galmefen.utils_slovoed.pdahpc;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public final class Auth0Properties {
    @SerializedName(value = "environmentDomain")
    private String environmentDomain;

    @SerializedName(value = "integration")
    private String integration;

    @SerializedName(value = "licenseMap")
    private Map<String, String> licenseMap;

    public final String getEnvironmentDomain() {
        return environmentDomain;
    }

    public final String getIntegration() {
        return integration;
    }

    public final HashMap<String, String[]> parseLicenseMap() {
        HashMap<String, String[]> res = new HashMap<>();
        // Throws NullPointerException when licenseMap is absent. split does not trim, so "a, b"
        // yields "a" and " b".
        for (Map.Entry<String, String> entry : licenseMap.entrySet()) {
            String[] val = entry.getValue().split(",");
            res.put(entry.getKey(), val);
        }
        return res;
    }
}
