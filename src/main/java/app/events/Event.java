/*
 * An event type with no fields whose string form is always the same fixed text.
 */
package app.events;

public final class Event<T> {

    @Override
    public final String toString() {
        return "Event{type: null, payload: null}";
    }

}
