package app.account;

/**
 * A signed-in account as the trial items loader reads it: its id is empty while nobody is signed
 * in.
 */
public class AccountInfo extends UserCredentials {

    public final String id;

    public AccountInfo(String id) {
        super(id);
        this.id = id;
    }
}
