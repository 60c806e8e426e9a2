/*
 * Calls a listener each time a connectivity broadcast arrives while the device is online. register
 * creates one receiver per listener and records it in a shared map. unregister removes the
 * receiver from the map and drops its registration.
 */
package app.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;

import app.network.ControllerHolder;

/**
 * Tells a listener when the device comes online (the trial items provider loads again then).
 */
public final class ConnectivityMonitor {

    public interface Listener {
        void onConnected();
    }

    /**
     * Holds one receiver per listener. register and unregister lock on this map itself.
     */
    public static final HashMap<Listener, BroadcastReceiver> receivers = new HashMap<>();

    private ConnectivityMonitor() {
    }

    public static void register(Context context, final Listener listener) {
        synchronized (receivers) {
            // Registering the same listener again does nothing, so it never gets two receivers.
            if (receivers.containsKey(listener)) {
                return;
            }
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // This broadcast also arrives when the device goes offline; the check passes
                    // only connected states on.
                    if (ControllerHolder.isNetworkConnected(context)) {
                        listener.onConnected();
                    }
                }
            };
            receivers.put(listener, receiver);
            // Registered on the application context, so unregister must use that same context, and
            // it does.
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unregister(Context context, Listener listener) {
        synchronized (receivers) {
            // Unregistering a listener that was never registered finds no receiver and does
            // nothing.
            BroadcastReceiver receiver = receivers.remove(listener);
            if (receiver != null) {
                context.getApplicationContext().unregisterReceiver(receiver);
            }
        }
    }
}
