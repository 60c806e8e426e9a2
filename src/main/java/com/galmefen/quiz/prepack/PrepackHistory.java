package com.galmefen.quiz.prepack;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the per-item history maps and the quiz length, keyed by SerializedName.
 */
public class PrepackHistory {
    @SerializedName("items")
    Map<String, PrepackHistoryItems> items;
    /**
     * Starts at 0, but the builder subclass can overwrite it, including with null.
     */
    @SerializedName("questLen")
    Integer questLen = 0;

    /**
     * Returns a read-only view, and null stays null instead of becoming an empty map.
     */
    public final Map<String, PrepackHistoryItems> getItems() {
        return this.items == null ? null : Collections.unmodifiableMap(this.items);
    }
}
