/*
 * A LinkedList capped at maxSize: every add and addAll override inserts through the parent and
 * then trims from the tail. Appending to a full list therefore drops the new element itself. With
 * maxSize 3 and [a, b, c], add(d) returns true yet leaves [a, b, c], while add(0, x) yields [x, a,
 * b].
 */
package app.observable;

import java.util.Collection;
import java.util.LinkedList;

public class BoundedLinkedList<E> extends LinkedList<E> {
    public final int maxSize;

    public BoundedLinkedList(int maxSize) {
        super();
        this.maxSize = maxSize;
    }

    @Override
    final public void add(int index, E object) {
        super.add(index, object);
        this.trim();
    }

    @Override
    final public boolean add(E o) {
        boolean result = super.add(o);
        this.trim();

        return result;
    }

    @Override
    final public boolean addAll(int index, Collection<? extends E> c) {
        boolean result = super.addAll(index, c);
        this.trim();

        return result;
    }

    @Override
    final public boolean addAll(Collection<? extends E> c) {
        boolean result = super.addAll(c);
        this.trim();

        return result;
    }

    // Drops elements from the tail until the list fits maxSize.
    public final void trim() {
        while (size() > maxSize) {
            super.remove(size() - 1);
        }
    }
}
