package app.observable;

/**
 * A list of search results (or of result lists) that fills in while the search runs. Observers
 * register through {@link #addListener}; each is told only of the changes whose sub-interface it
 * implements.
 */
public interface SearchCollectionView<ITEM, METADATA> {

    void addListener(Observer listener);

    void removeListener(Observer listener);

    /**
     * addListener and removeListener under the names the result adapters give them.
     */
    default void registerListener(Observer listener) {
        addListener(listener);
    }

    default void unregisterListener(Observer listener) {
        removeListener(listener);
    }

    int getCount();

    ITEM getItem(int index);

    default boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * The selected position, -1 when nothing is selected.
     */
    int getPosition();

    void setPosition(int position);

    boolean isReady();

    int getCachedValue();

    METADATA getMetadata();

    /**
     * The metadata as the query pills read it: a group's words in the query (ranges.TextRange).
     */
    default METADATA getRange() {
        return getMetadata();
    }

    /**
     * The kind of change told to a {@link ChangeListener}, like RecyclerView's range notifications.
     */
    enum ChangeType {
        ITEM_RANGE_INSERTED,
        ITEM_RANGE_REMOVED,
        ITEM_RANGE_CHANGED
    }

    interface Observer {
    }

    /**
     * Told when a range of items was inserted, removed or changed.
     */
    interface ChangeListener extends Observer {
        void onRangeChanged(ChangeType changeType, int start, int count);
    }

    /**
     * Told when the collection becomes ready or stops being ready.
     */
    interface SyncListener extends Observer {
        void onAttach();
    }

    /**
     * Told when a child collection of this collection changed.
     */
    interface ChildChangedListener extends Observer {
        void onChildChanged(SearchCollectionView collection);
    }

    /**
     * Told when the metadata changed.
     */
    interface InvalidateListener extends Observer {
        void onInvalidate();
    }

    /**
     * Told when the selected position changed.
     */
    interface RefreshListener extends Observer {
        void onRefresh();
    }
}
