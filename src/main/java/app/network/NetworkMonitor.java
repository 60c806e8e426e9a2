/*
 * Offers a one-off connectivity check and a shared network callback that tells weakly held
 * listeners when a network with internet capability becomes available. updateNetworkCallback is to
 * be called after the listener set changes. It registers one NetworkChangeCallback while the set
 * is non-empty and unregisters it when the set is empty. The callback confirms the network is
 * connected before notifying a copy of the set.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class NetworkMonitor {

    public interface NetworkListener {
        void onNetworkAvailable();
    }

    // Listeners are held weakly.
    public final static Set<NetworkListener> listeners = Collections.newSetFromMap(
            new WeakHashMap<NetworkListener, Boolean>());

    /**
     * Matches only networks that offer internet capability, so onAvailable is not called for other
     * networks.
     */
    public final static NetworkRequest request = new NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build();

    /**
     * Null while unregistered; when it is non-null, updateNetworkCallback does not register a
     * second callback.
     */
    public static NetworkChangeCallback callback = null;

    /**
     * Returns false when the context, the connectivity service or the active network info is
     * missing, so a null context reads as offline.
     */
    public static boolean isNetworkConnected(@Nullable final Context context) {
        boolean connected = false;
        if (context != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                @SuppressLint("MissingPermission") final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    connected = networkInfo.isConnected();
                }
            }
        }
        return connected;
    }

    /**
     * Registers the network callback while there are listeners and unregisters it when there
     * are none.
     */
    public static void updateNetworkCallback(@NonNull final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (!listeners.isEmpty() && callback == null) {
                // The callback keeps the application context rather than the caller's context.
                callback = new NetworkChangeCallback(context.getApplicationContext());
                connectivityManager.registerNetworkCallback(request, callback);
            } else if (listeners.isEmpty() && callback != null) {
                // Unregisters the same object that was registered, then clears the field so a
                // later call can register again.
                connectivityManager.unregisterNetworkCallback(callback);
                callback = null;
            }
        }
    }

    public final static class NetworkChangeCallback extends NetworkCallback {

        @NonNull
        public final Context context;

        public NetworkChangeCallback(@NonNull final Context context) {
            this.context = context;
        }

        @Override
        public void onAvailable(@NonNull final Network network) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                // Listeners are told only when this network's info also reports connected.
                if (networkInfo != null && networkInfo.isConnected()) {
                    synchronized (listeners) {
                        // Notify a copy, since the weak set may change meanwhile.
                        final List<NetworkListener> listeners = new ArrayList<>(NetworkMonitor.listeners);
                        for (final NetworkListener listener : listeners) {
                            listener.onNetworkAvailable();
                        }
                    }
                }
            }
        }

    }

}
