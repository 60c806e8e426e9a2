package app.signin2;

/**
 * Client of the SignIn API.
 */
public interface SignInClient extends X0.a_2.f_2 {

    void clearAccount();

    void saveDefaultAccount(Z0.h_2 accountAccessor, boolean crossClient);

    void signIn(p1.f_2 callbacks);

    void connect();
}
