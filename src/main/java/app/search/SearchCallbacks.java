/*
 * Declares an empty nested Callback type that search listeners hold.
 */
package app.search;

public interface SearchCallbacks {

    interface Callback {

    }
}
