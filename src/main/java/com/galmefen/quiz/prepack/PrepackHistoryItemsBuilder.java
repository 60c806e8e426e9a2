/*
 * Adds setters to PrepackHistoryItems; the raw HashMap parameters leave entry types unchecked, and
 * every argument is stored as passed.
 */
package com.galmefen.quiz.prepack;

import java.util.HashMap;

public final class PrepackHistoryItemsBuilder extends PrepackHistoryItems {
    public final void setCorrect(HashMap correct) {
        this.correct = correct;
    }

    public final void setFirstAttempts(String[] firstAttempts) {
        this.firstAttempts = firstAttempts;
    }

    public final void setWrong(HashMap wrong) {
        this.wrong = wrong;
    }
}
