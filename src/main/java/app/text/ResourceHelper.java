package app.text;

/**
 * ServiceRegistry keeps one instance of it; no code in the tree reads a member of it.
 */
public final class ResourceHelper {
}
