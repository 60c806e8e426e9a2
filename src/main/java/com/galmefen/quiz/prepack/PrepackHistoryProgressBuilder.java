/*
 * Adds a setter that stores the attempt count on PrepackHistoryProgress.
 */
package com.galmefen.quiz.prepack;

public final class PrepackHistoryProgressBuilder extends PrepackHistoryProgress {
    public final void setAttempts(Integer attempts) {
        this.attempts = attempts;
    }
}
