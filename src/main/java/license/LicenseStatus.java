package license;

/**
 * The licence state values of an article screen (ViewFlags.licenseState): 1 unrestricted, 2 limited
 * (the article shows, sharing does not), 3 blocked (no controls act on the article).
 */
public final class LicenseStatus {
    public static final int UNRESTRICTED = 1;
    public static final int LIMITED = 2;
    public static final int BLOCKED = 3;

    private LicenseStatus() {
    }

    public static boolean isBlocked(int state) {
        return state == BLOCKED;
    }

    /**
     * A blocked state is limited too.
     */
    public static boolean isLimited(int state) {
        return state == LIMITED || state == BLOCKED;
    }
}
