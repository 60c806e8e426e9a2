/*
 * Tells weakly held listeners when the device goes from disconnected to connected, using one
 * broadcast receiver for connectivity changes. Callers change the listener set and then call
 * updateReceiver. It registers the shared instance while listeners exist and unregisters it once
 * none remain. onReceive compares each broadcast with the last known state.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onConnected();
    }

    // Listeners are held weakly.
    public final static Set<ConnectivityListener> listeners = Collections.newSetFromMap(
            new WeakHashMap<ConnectivityListener, Boolean>());

    public static ConnectivityReceiver instance = null;

    /**
     * Last known state, seeded at registration, so a first broadcast that reports connected
     * notifies only if the device was offline then.
     */
    public boolean connected;

    // Registers the receiver while there are listeners and unregisters it when there are none.
    public static void updateReceiver(@NonNull final Context context) {
        // Registration and unregistration both use the application context, so the two calls pair
        // up whatever context the caller passes.
        final Context applicationContext = context.getApplicationContext();
        if (!listeners.isEmpty() && instance == null) {
            final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
            connectivityReceiver.connected = NetworkMonitor.isNetworkConnected(applicationContext);
            instance = connectivityReceiver;
            applicationContext.registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (listeners.isEmpty() && instance != null) {
            applicationContext.unregisterReceiver(instance);
            instance = null;
        }
    }

    @Override
    public void onReceive(@NonNull final Context context, final Intent intent) {
        final boolean connected = NetworkMonitor.isNetworkConnected(context);
        final String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Only a change from false to true notifies. For example, with a seed of false,
            // broadcasts reporting true, true, false, true notify on the first and fourth.
            if (this.connected != connected && connected) {
                this.connected = true;
                synchronized (listeners) {
                    // Notify a copy, since the weak set may change meanwhile.
                    final List<ConnectivityListener> listeners = new ArrayList<>(ConnectivityReceiver.listeners);
                    for (final ConnectivityListener listener : listeners) {
                        listener.onConnected();
                    }
                }
            } else {
                this.connected = connected;
            }
        }
    }

}
