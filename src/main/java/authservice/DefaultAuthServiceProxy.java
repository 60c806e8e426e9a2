/*
 * Proxy that adds no calls; AuthServiceClient.v wraps binders without a matching local interface
 * in it.
 */
package authservice;

import android.os.IBinder;

public final class DefaultAuthServiceProxy extends BinderProxy implements AuthServiceInterface {
    public DefaultAuthServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
