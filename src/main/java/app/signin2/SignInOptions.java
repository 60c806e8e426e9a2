/*
 * Options for building a SignIn client, with a shared default instance. The class declares no
 * fields, so both constructors yield objects without state, and equals and hashCode read nothing
 * from an instance.
 */
package app.signin2;

import java.util.Arrays;

/**
 * Set of options used to build a SignInClient for the SignIn API.
 */
public final class SignInOptions implements X0.a_2.d_2.c_2, X0.a_2.d_2 {
    public static final SignInOptions DEFAULT_INSTANCE = new SignInOptions(0);

    public SignInOptions() {}

    public SignInOptions(int ignored) {}

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof SignInOptions)) {
            return false;
        }

        // Past the identity and type checks, the result rests only on these five calls with null
        // arguments.
        return Z0.k_2.a(null, null)
                && Z0.k_2.a(null, null)
                && Z0.k_2.a(null, null)
                && Z0.k_2.a(null, null)
                && Z0.k_2.a(null, null);
    }

    @Override
    public final int hashCode() {
        // A fixed array of nine constants, so every instance has the same hash code.
        return Arrays.hashCode(new Object[]{
                false, false, null, false,
                false, null, null, null, null
        });
    }
}
