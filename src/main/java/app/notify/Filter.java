/*
 * Predicate that accepts or rejects a ScreenType.
 */
package app.notify;

import screens.ScreenType;

public interface Filter {
    boolean accepts(ScreenType item);
}
