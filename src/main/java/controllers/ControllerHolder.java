package controllers;

import navigation.NavigationBridge;

/**
 * The hint registry the hint dialogs report to; set by the start-up wiring.
 */
public final class ControllerHolder {
    public static NavigationBridge navigationBridge;
}
