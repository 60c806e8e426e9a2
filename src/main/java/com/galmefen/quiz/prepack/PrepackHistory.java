package com.galmefen.quiz.prepack;

import json.JsonName;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the per-item history maps and the quiz length, keyed by JsonName.
 */
public class PrepackHistory {
    @JsonName("items")
    Map<String, PrepackHistoryItems> items;
    /**
     * Starts at 0, but the builder subclass can overwrite it, including with null.
     */
    @JsonName("questLen")
    Integer questLen = 0;

    /**
     * Returns a read-only view, and null stays null instead of becoming an empty map.
     */
    public final Map<String, PrepackHistoryItems> getItems() {
        return this.items == null ? null : Collections.unmodifiableMap(this.items);
    }
}
