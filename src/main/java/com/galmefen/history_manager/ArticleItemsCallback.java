/*
 * Takes one list of history items from a reactive query, turns it into article records and hands
 * both the articles and the items to the manager's engine for loading, then stops listening.
 */
package com.galmefen.history_manager;

import androidx.annotation.NonNull;

import com.galmefen.native_engine.PersistentArticle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Works on a single emission: whatever list arrives first is loaded, and the subscription is ended
 * right after.
 */
public final class ArticleItemsCallback extends DisposableSubscriber {
    @NonNull
    public final BaseDBHistoryManager             manager;

    @Override
    public final void onNext(final Object o) {
        final List<BaseDBHistoryManager.HistoryItem> list = (List<BaseDBHistoryManager.HistoryItem>) o;
        final PersistentArticle[] articles = (PersistentArticle[]) BaseDBHistoryManager.HistoryItem.toArticles(list).toArray(new PersistentArticle[0]);
        // With no articles, setLoading is never raised and nothing is deserialized. The call to
        // dispose() below runs in both cases.
        if (articles.length != 0) {
            manager.setLoading(true);
            // The list stored in loadState is a new ArrayList, not the list object the query
            // emitted.
            final ArrayList<BaseDBHistoryManager.HistoryItem> historyItems = new ArrayList<>(list);
            manager.loadState.items = historyItems;
            manager.engine.deserializeArticleItems(articles, manager.loadState, true);
        }
        // Disposing cancels the upstream subscription, so later emissions of the same query never
        // reach this callback.
        dispose();
    }

    @Override
    public final void onError(final Throwable e) {
    }

    @Override
    public final void onComplete() {
    }

    public ArticleItemsCallback(@NonNull final BaseDBHistoryManager manager) {
        this.manager = manager;
    }
}
