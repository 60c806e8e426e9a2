package app.notify;

import navigation.NavigationItem;

public interface Filter {
    /**
     * Implemented per item; true means the item passes.
     */
    boolean accepts(NavigationItem item);
}
