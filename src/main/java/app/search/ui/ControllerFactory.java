package app.search.ui;

import androidx.annotation.NonNull;

/**
 * Builds a SearchController for a given controller type string.
 */
public abstract class ControllerFactory {

    public abstract SearchController createController(@NonNull String controllerType);
}
