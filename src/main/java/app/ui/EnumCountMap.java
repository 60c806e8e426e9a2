package app.ui;

import screens.ScreenType;

import java.util.EnumMap;

/**
 * EnumMap keyed by ScreenType; keys iterate in enum declaration order.
 */
public final class EnumCountMap extends EnumMap<ScreenType, Integer> {
    public EnumCountMap(Class<ScreenType> cls) {
        super(cls);
    }
}
