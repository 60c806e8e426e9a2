package app.trial3;

import app.connectivity.ConnectivityMonitor;

/**
 * Reloads trial items once the device gets online.
 */
public final class TrialConnectionListener implements ConnectivityMonitor.Listener {

	public final TrialItemsProvider loader;

	/**
	 * Single use: onConnected unregisters this instance before anything else, so it fires at most
	 * once.
	 */
	public TrialConnectionListener(TrialItemsProvider l) {
		loader = l;
	}

	@Override
	public final void onConnected() {
		// One-shot listener: stop listening before forcing a reload
		ConnectivityMonitor.unregister(loader.c, this);
		loader.e();
	}
}
