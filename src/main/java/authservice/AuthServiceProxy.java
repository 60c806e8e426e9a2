/*
 * Client-side proxy that turns each AuthService call into a binder transaction: it writes the
 * interface token and arguments into a data parcel, sends it through transactAndReadReply with
 * code 2 or 5, and reads back an optional Bundle. Each Bundle is written after an int marker of 1,
 * and one is read back only when the reply's leading int is non-zero; otherwise null is returned.
 */
package authservice;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AuthServiceProxy extends BinderProxy implements AuthService {

    public AuthServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public final Bundle requestBundle(final Bundle bundle, final String value) throws RemoteException {
        Bundle result = null;
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        data.writeString(value);
        // reading the field initializes AuthConstants
        int flags = AuthConstants.DEFAULT_FLAGS;
        data.writeInt(1);
        // bundle must not be null, since writeToParcel is called on it directly.
        bundle.writeToParcel(data, 0);
        reply = this.transactAndReadReply(data, 2);
        if (reply.readInt() != 0) {
            result = Bundle.CREATOR.createFromParcel(reply);
        }

        reply.recycle();
        return result;
    }

    @Override
    public final Bundle requestAccountBundle(final Account account, final Bundle bundle) throws RemoteException {
        Bundle result = null;
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        // reading the field initializes AuthConstants
        int flags = AuthConstants.DEFAULT_FLAGS;
        // A 0 marks a missing account and a 1 precedes the parcelled account, so the receiver
        // knows whether to read one.
        if (account == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            account.writeToParcel(data, 0);
        }
        data.writeString("oauth2:profile email");
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        reply = this.transactAndReadReply(data, 5);
        if (reply.readInt() != 0) {
            result = Bundle.CREATOR.createFromParcel(reply);
        }

        reply.recycle();
        return result;
    }
}
