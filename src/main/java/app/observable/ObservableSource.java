/*
 * Base for observable collections: keeps listeners in a set backed by a WeakHashMap and sends each
 * event kind only to the listeners that implement the matching interface. The on* methods turn an
 * event received from another source into the same event from this one, which lets wrappers chain
 * sources. A listener referenced only by this set can be garbage-collected and then silently stops
 * receiving events.
 */
package app.observable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

abstract public class ObservableSource<ITEM, METADATA> implements SearchCollectionView<ITEM, METADATA> {
    /**
     * Membership uses equals and hashCode, so listeners that are equal to one another are kept
     * once.
     */
    public final Set<Observer> listeners = Collections.newSetFromMap(new WeakHashMap<>());

    public void onRefresh() {
        notifyRefresh();
    }

    /**
     * Forwards with this as the source, not the collection that reported the change.
     */
    public void onChildChanged(SearchCollectionView collection) {
        notifyChildChanged();
    }

    public void onInvalidate() {
        notifyInvalidate();
    }

    public void onAttach() {
        notifyAttach();
    }

    @Override
    final public void addListener(Observer listener) {
        if (listener != null)
            listeners.add(listener);
    }

    @Override
    final public void removeListener(Observer listener) {
        listeners.remove(listener);
    }

    public final void notifyRange(ChangeType request, int start, int end) {
        // Iterating a copy lets listeners add or remove themselves during dispatch without a
        // ConcurrentModificationException, and keeps the weak set from changing under the loop.
        for (Observer obs : new HashSet<>(listeners)) {
            if (obs instanceof ChangeListener)
                ((ChangeListener) obs).onRangeChanged(request, start, end);
        }
    }

    public final void notifyInvalidate() {
        for (Observer obs : new HashSet<>(listeners)) {
            if (obs instanceof InvalidateListener)
                ((InvalidateListener) obs).onInvalidate();
        }
    }

    public final void notifyChildChanged() {
        for (Observer obs : new HashSet<>(listeners)) {
            if (obs instanceof ChildChangedListener)
                ((ChildChangedListener) obs).onChildChanged(this);
        }
    }

    public final void notifyAttach() {
        for (Observer obs : new HashSet<>(listeners)) {
            if (obs instanceof SyncListener)
                ((SyncListener) obs).onAttach();
        }
    }

    /**
     * Not final so a subclass can suppress refresh notifications, as LimitedCollection.EmptyHolder
     * does.
     */
    public void notifyRefresh() {
        for (Observer obs : new HashSet<>(listeners)) {
            if (obs instanceof RefreshListener)
                ((RefreshListener) obs).onRefresh();
        }
    }

    public void onRangeChanged(ChangeType changeType, int start, int end) {
        this.notifyRange(changeType, start, end);
    }
}
