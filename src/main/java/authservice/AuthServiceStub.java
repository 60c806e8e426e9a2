/*
 * Service-side binder that registers itself under a descriptor and routes incoming transactions.
 */
package authservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AuthServiceStub extends Binder implements IInterface {
    public final int transactionMode;

    // throws a NullPointerException
    public boolean onCustomTransact(final int code, final Parcel data, final Parcel reply) {
        throw null;
    }

    public AuthServiceStub(final String descriptor) {
        super();
        transactionMode = 1;
        // Attaching the interface makes queryLocalInterface with this descriptor return this
        // object for callers in the same process.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        boolean result;
        switch(transactionMode){
            case 1: {
                // Codes above IBinder.LAST_CALL_TRANSACTION (0xFFFFFF) are system transactions
                // handled by Binder; lower codes must carry the matching interface token, and
                // enforceInterface throws if they do not.
                if (code > 16777215) {
                    result = super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface(this.getInterfaceDescriptor());
                    result = false;
                }

                // transactionMode is always 1, so any code the base Binder did not handle reaches
                // onCustomTransact.
                if (result || this.onCustomTransact(code, data, reply)) {
                    return true;
                }
                break;
            }
            default: {
                result = super.onTransact(code, data, reply, flags);
            }
        }

        return result;
    }
}
