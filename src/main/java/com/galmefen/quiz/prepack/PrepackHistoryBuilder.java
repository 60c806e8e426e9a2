/*
 * Gives PrepackHistory public setters that store the given items map and question length as
 * passed, without copying them.
 */
package com.galmefen.quiz.prepack;

import java.util.Map;

public final class PrepackHistoryBuilder extends PrepackHistory {
    public final void setItems(Map<String, PrepackHistoryItems> items) {
        this.items = items;
    }

    public final void setQuestLen(Integer questLen) {
        this.questLen = questLen;
    }
}
