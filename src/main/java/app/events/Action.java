/*
 * A callback with a single run method that takes and returns nothing.
 */
package app.events;

public interface Action<T> {
    public void run();
}
