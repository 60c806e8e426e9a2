/*
 * Holds a flags constant of zero, set in the static initializer.
 */
package authservice;

public final class AuthConstants {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        AuthConstants.class.getClassLoader();
    }
}
