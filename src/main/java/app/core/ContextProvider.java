package app.core;

/**
 * A holder of the context the downloads work in ({@link app.registry.ContextHolder}).
 */
public interface ContextProvider {
}
