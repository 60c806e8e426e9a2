/*
 * Talks to the Play Store billing service through a bound Android service. connect binds and
 * reports success through the listener once the binder arrives, the query methods read the stored
 * binder and forward to it, and close unbinds. The binder sits in an atomic reference because the
 * connection callbacks set and clear it while callers may read it from other threads. Each query
 * throws NotFoundException when no binder is held or the remote call fails with RemoteException.
 */
package com.galmefen.billing2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.galmefen.common.exception.NotFoundException;

import java.util.concurrent.atomic.AtomicReference;

public final class PlayBillingService implements BillingService {
	/**
	 * Null until onServiceConnected runs, and null again after onServiceDisconnected.
	 */
	private final AtomicReference<IInAppBillingService> serviceRef = new AtomicReference<>(null);
	private ServiceConnection connection = null;
	private Context context = null;

	@Override
	public int isSupported(String version, String apiVersion) throws NotFoundException {
		final IInAppBillingService service = serviceRef.get();

		// Each remote call passes the fixed value 3 as its first argument. A RemoteException is
		// only printed and then falls through to the NotFoundException below.
		if (null != service) try {
			return service.isBillingSupported(3, version, apiVersion);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		throw new NotFoundException();
	}

	@Override
	public Bundle getPurchasesBundle(String version, String packageName, Bundle extras) throws NotFoundException {
		final IInAppBillingService service = serviceRef.get();

		if (null != service) try {
			return service.getSkuDetails(3, version, packageName, extras);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		throw new NotFoundException();
	}

	@Override
	public Bundle getSkuDetails(String version, String packageName, String skuList) throws NotFoundException {
		final IInAppBillingService service = serviceRef.get();

		if (null != service) try {
			return service.getPurchases(3, version, packageName, skuList);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		throw new NotFoundException();
	}

	@Override
	public Bundle getBuyIntent(String version, String packageName, String sku, String type) throws NotFoundException {
		final IInAppBillingService service = serviceRef.get();

		if (null != service) try {
			return service.getBuyIntent(3, version, packageName, sku, type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		throw new NotFoundException();
	}

	@Override
	public void connect(Context context, final ConnectionListener listener) {
		this.context = context;

		// Setting the package limits the bind to that one app's service.
		Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		bindIntent.setPackage("com.android.vending");

		try {
			connection = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
					// Clearing the reference makes later queries throw NotFoundException. The
					// listener is not told about the disconnect.
					serviceRef.set(null);
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					serviceRef.set(IInAppBillingService.Stub.asInterface(service));
					listener.onConnected(true);
				}
			};

			// A true result means the bind is pending, so success is reported later from
			// onServiceConnected. A false result or a SecurityException falls through and reports
			// failure at once.
			if (context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)) {
				return;
			}
		} catch (SecurityException e) {
			/* ignore, because google play billing will be not available */
		}

		listener.onConnected(false);
	}

	@Override
	public void close() {
		final IInAppBillingService service = serviceRef.get();

		// Unbinding happens only while a binder is held and connect has run. Clearing connection
		// and context afterwards makes a second close do nothing.
		if (null != service && null != connection && null != context) {
			context.unbindService(connection);
			connection = null;
			context = null;
		}
	}
}
