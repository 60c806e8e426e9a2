package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

public final class LocaleData {
    @SerializedName(value = "use_system")
    private String useSystem;

    /**
     * The trailing underscore is needed because default is a Java keyword. SerializedName still maps the
     * key "default".
     */
    @SerializedName(value = "default")
    private String default_;

    @SerializedName(value = "list")
    private String[] list;

    /**
     * @return the default
     */
    public String getDefault() {
        return default_;
    }

    /**
     * @return the list
     */
    public String[] getList() {
        return list;
    }

    /**
     * @return the useSystem
     */
    public String getUseSystem() {
        return useSystem;
    }

}
