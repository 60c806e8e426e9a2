/*
 * Binder interface with two remote calls, each sending a Bundle plus a string or account and
 * returning a Bundle, possibly null.
 */
package authservice;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AuthService extends IInterface {
    Bundle requestBundle(Bundle bundle, String value)
            throws RemoteException;

    Bundle requestAccountBundle(Account account, Bundle bundle)
            throws RemoteException;
}
