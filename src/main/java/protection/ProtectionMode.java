package protection;

/**
 * The licence server a native licence client (shdd.android.components.lowcode.LslApi) works
 * against; the native library receives its ordinal.
 */
public enum ProtectionMode {
    OLS_SERVER_UC40_PRODUCTION
}
