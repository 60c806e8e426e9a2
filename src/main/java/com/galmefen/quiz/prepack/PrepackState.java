package com.galmefen.quiz.prepack;

import json.JsonName;

public class PrepackState {
    @JsonName("history")
    PrepackHistory history;

    /**
     * Returns the stored history object itself, not a copy, and may return null.
     */
    public final PrepackHistory getHistory() {
        return this.history;
    }
}
