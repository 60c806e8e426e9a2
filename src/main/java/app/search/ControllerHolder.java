package app.search;

import app.search.ui.ControllerFactory;

/**
 * Where the search screens find the factory of their controllers; set at start.
 */
public final class ControllerHolder {
    /**
     * While null, a search fragment keeps the controller it has.
     */
    public static ControllerFactory controllerFactory;
}
