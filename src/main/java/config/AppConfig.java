package config;

/**
 * The app's build configuration flag that the token-expired handler reads.
 */
public final class AppConfig {
    public static boolean enabled;
}
