package com.galmefen.utils_slovoed.pdahpc;

import java.util.Map;

import json.JsonName;

/**
 * Maps only licenseMap from JSON and defines no accessor.
 */
public final class EacProperties {
    @JsonName(value = "licenseMap")
    private Map<String, String> licenseMap;
}
