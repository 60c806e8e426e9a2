package app.ui;

import app.navigation.NavigationItem;

import java.util.EnumMap;

/**
 * EnumMap keyed by NavigationItem; keys iterate in enum declaration order.
 */
public final class EnumCountMap extends EnumMap<NavigationItem, Integer> {
    public EnumCountMap(Class<NavigationItem> cls) {
        super(cls);
    }
}
