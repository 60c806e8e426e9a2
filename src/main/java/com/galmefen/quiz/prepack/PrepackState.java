/*
 * Top-level Gson-mapped state holding one history object, which getHistory returns by reference.
 */
package com.galmefen.quiz.prepack;

import com.google.gson.annotations.SerializedName;

public class PrepackState {
    @SerializedName("history")
    PrepackHistory history;

    public final PrepackHistory getHistory() {
        return this.history;
    }
}
