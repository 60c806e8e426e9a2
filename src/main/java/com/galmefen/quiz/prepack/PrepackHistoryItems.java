/*
 * Gson-mapped answer history for one item: maps of correct and wrong entries keyed by string, an
 * effort count and first-attempt strings. The getters return null when a field is null. Otherwise
 * they return read-only map views and a fresh array copy, so callers cannot add, remove or replace
 * stored entries through them.
 */
package com.galmefen.quiz.prepack;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class PrepackHistoryItems {
    @SerializedName("correct")
    Map<String, PrepackHistoryProgress> correct;
    @SerializedName("effortCount")
    Integer effortCount;
    @SerializedName("firstAttempts")
    String[] firstAttempts;
    @SerializedName("wrong")
    Map<String, PrepackHistoryProgress> wrong;

    public final Map<String, PrepackHistoryProgress> getCorrect() {
        return this.correct == null ? null : Collections.unmodifiableMap(this.correct);
    }

    public final String[] getFirstAttempts() {
        // A null array stays null rather than becoming an empty copy.
        if (this.firstAttempts == null) {
            return null;
        }
        return Arrays.copyOf(this.firstAttempts, this.firstAttempts.length);
    }

    public final Map<String, PrepackHistoryProgress> getWrong() {
        return this.wrong == null ? null : Collections.unmodifiableMap(this.wrong);
    }
}
