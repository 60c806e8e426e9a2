package engine;

/**
 * The version of the dictionary engine, shown on the About page.
 */
public interface EngineVersion {
    int getMajorVersion();

    int getMinorVersion();
}
