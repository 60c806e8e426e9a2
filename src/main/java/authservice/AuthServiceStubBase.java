/*
 * Abstract stub that also declares the AuthService calls; it registers under a null descriptor.
 */
package authservice;

public abstract class AuthServiceStubBase extends AuthServiceStub implements AuthService {
    public static final int TRANSACTION_CODE;

    protected AuthServiceStubBase() {
        super(null);
    }

    static {
        TRANSACTION_CODE = 0;
    }
}
