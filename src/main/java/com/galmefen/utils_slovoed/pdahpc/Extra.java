/*
 * Gson model for the catalog's extra object, grouping the acesProperties, auth0Properties and
 * eacProperties sets. Each getter returns the nested object as parsed, or null when its key was
 * absent from the JSON.
 */
package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

public final class Extra {
    @SerializedName(value = "acesProperties")
    private AcesProperties acesProperties;

    @SerializedName(value = "auth0Properties")
    private Auth0Properties auth0Properties;

    @SerializedName(value = "eacProperties")
    private EacProperties eacProperties;

    /**
     * @return the acesProperties
     */
    public AcesProperties getAcesProperties() {
        return acesProperties;
    }

    /**
     * @return the auth0Properties
     */
    public Auth0Properties getAuth0Properties() {
        return auth0Properties;
    }

    /**
     * @return the eacProperties
     */
    public EacProperties getEacProperties() {
        return eacProperties;
    }

}
