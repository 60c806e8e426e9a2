package com.galmefen.utils_slovoed.pdahpc;

import json.JsonName;

/**
 * Both flags are kept as strings and have no accessors.
 */
public class GenericData {
    @JsonName(value = "promiseFTSinDemo")
    private String promiseFTSinDemo;

    @JsonName(value = "demo_fts")
    private String demoFts;
}
