/*
 * Pairs a position index with its RecordingState; both are fixed at construction.
 */
package com.galmefen.article_manager;

public final class HistoryEntry {

    public final int index;
    public final RecordingState item;

    public HistoryEntry(int index, RecordingState historyItem) {
        this.index = index;
        this.item = historyItem;
    }
}
