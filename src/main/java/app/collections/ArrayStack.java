/*
 * Holds a size counter and one fixed five-slot array, reachable through both elements and array.
 */
package app.collections;

public final class ArrayStack<T> {
    public int size;

    public final Object[] elements = new Object[5];

    public Object[] array = elements;
}
