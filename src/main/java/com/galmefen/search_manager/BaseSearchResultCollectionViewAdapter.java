/*
 * Base RecyclerView adapter that shows items from an observable SearchCollectionView. It holds one
 * collection at a time and attaches two listeners to it: an AdapterChangeListener created once in
 * the constructor, and the public listener2. The item count and item lookups go through the
 * current collection and treat null as empty. setCollection swaps collections, moves both
 * listeners and then refreshes the view.
 */
package com.galmefen.search_manager;

import app.search.ui.SearchController;
import app.search.ui.ArticleAdapter;
import app.search.ui.AdapterChangeListener;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.settings_manager.ApplicationSettings;

import app.observable.SearchCollectionView;

public abstract class BaseSearchResultCollectionViewAdapter<T extends RecyclerView.ViewHolder, R extends SearchCollectionView<ITEM_TYPE, ?>, ITEM_TYPE> extends ArticleAdapter<T> {
    public SearchCollectionView.Observer listener2;
    public R collection;
    /**
     * Held in a field for the adapter's lifetime so that the same instance can be unregistered
     * when the collection changes.
     */
    @Keep
    private final SearchCollectionView.ChangeListener mainCollectionListener;

    public BaseSearchResultCollectionViewAdapter(SearchController searchController) {
        this.textSize = ApplicationSettings.DEFAULT_TEXT_SIZE;
        this.controller = searchController;
        this.mainCollectionListener = new AdapterChangeListener(this);
    }

    @Override
    public final int getItemCount() {
        R current = this.collection;
        if (current == null) {
            return 0;
        }
        return current.getCount();
    }

    public final ITEM_TYPE getItem(int position) {
        R current = this.collection;
        // A missing or empty collection gives null without being asked for the position, so
        // position 0 on an empty list yields null.
        if (current == null || current.getCount() <= 0) {
            return null;
        }
        return this.collection.getItem(position);
    }

    public final void setCollection(R newCollection) {
        if (this.listener2 != null && this.listener2.equals(newCollection)) {
            return;
        }
        R current = this.collection;
        // Both listeners come off the old collection only when it is not equal to the new one.
        if (current != null && !current.equals(newCollection)) {
            this.collection.unregisterListener(this.listener2);
            this.collection.unregisterListener(this.mainCollectionListener);
        }
        this.collection = newCollection;
        // Passing null leaves no collection registered, and getItemCount then reports 0.
        if (newCollection != null) {
            newCollection.registerListener(this.mainCollectionListener);
            this.collection.registerListener(this.listener2);
        }
        // The refresh runs on every swap that passes the early return, including a swap to null.
        notifyDataSetChanged();
    }
}
