package com.galmefen.utils_slovoed.pdahpc;

import json.JsonName;

public final class LocaleData {
    @JsonName(value = "use_system")
    private String useSystem;

    /**
     * The trailing underscore is needed because default is a Java keyword. JsonName still maps the
     * key "default".
     */
    @JsonName(value = "default")
    private String default_;

    @JsonName(value = "list")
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
