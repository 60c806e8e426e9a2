package com.galmefen.article_manager;

import android.util.SparseArray;

import io.reactivex.subjects.PublishSubject;

/**
 * The pronunciation practice buttons of an article page: the state of each one by its index, and
 * each change as it happens.
 */
public final class ArticleViewer {
    public final SparseArray<RecordingState> buttonStates = new SparseArray<>();
    public final PublishSubject<HistoryEntry> stateSubject = PublishSubject.create();
}
