package holders;

import navigation.NavigationBridge;

/**
 * The word-of-the-day manager the word-of-the-day screens read; set by the start-up wiring.
 */
public final class WotDManagerHolder {
    public static NavigationBridge manager;

    private WotDManagerHolder() {
    }
}
