/*
 * Client that names the auth service binder to connect to and wraps the binder it receives. C
 * gives the start action string and B the interface descriptor, and v turns the bound IBinder into
 * an interface object under that same descriptor. y hands back the one extras Bundle, created
 * empty in the constructor.
 */
package authservice;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

public final class AuthServiceClient extends Z0.f_2 {
    public final Bundle extras;

    public AuthServiceClient(Context context, Looper looper, Z0.c_2 settings, T0.c_2 options, X0.e_2.b_2 listener1, X0.e_2.c_2 listener2) {
        super(context, looper, 16, settings, listener1, listener2);
        if(options != null) {
            throw new NoSuchMethodError();
        }
        extras = new Bundle();
    }

    @Override
    public final int k() {
        return 12451000;
    }

    @Override
    public final String C() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final String B() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    public final boolean t() {
        // True only when settings.a holds an account with a non-empty name, settings.d has no
        // entry for the T0.b_2.a key, and settings.b is non-empty; a null account gives false.
        boolean result = false;

        Z0.c_2 settings = F;
        Account account = settings.a;

        String name = account != null ? account.name : null;
        if (!TextUtils.isEmpty(name)) {

            X0.a_2 scopeKey = T0.b_2.a;
            if (settings.d.get(scopeKey) != null) {
                // throws a NullPointerException
                throw null;
            } else if (!settings.b.isEmpty()) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public final Bundle y() {
        return extras;
    }

    @Override
    public final IInterface v(final IBinder binder) {
        if (binder == null) return null;
        // queryLocalInterface is non-null only for a binder in this process whose attached
        // descriptor matches; such an AuthServiceInterface is used directly, and anything else is
        // wrapped in a proxy.
        IInterface service = binder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
        if (service instanceof AuthServiceInterface) {
            return (AuthServiceInterface) service;
        }
        return new DefaultAuthServiceProxy(binder, "com.google.android.gms.auth.api.internal.IAuthService");
    }
}
