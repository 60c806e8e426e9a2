package app.signin2;

/**
 * Optional settings for the SignIn API.
 */
public final class SignInApiOptions implements X0.a_2.d_2.c_2 {

    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
