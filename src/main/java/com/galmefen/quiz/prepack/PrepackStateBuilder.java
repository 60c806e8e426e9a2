/*
 * Lets the history be set, but only to a PrepackHistoryBuilder instance.
 */
package com.galmefen.quiz.prepack;

public final class PrepackStateBuilder extends PrepackState {
    public final void setHistory(PrepackHistoryBuilder history) {
        this.history = history;
    }
}
