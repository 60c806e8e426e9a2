/*
 * Gson-mapped attempt count for one history entry, read from the key attempts.
 */
package com.galmefen.quiz.prepack;

import com.google.gson.annotations.SerializedName;

public class PrepackHistoryProgress {
    @SerializedName("attempts")
    Integer attempts;
}
