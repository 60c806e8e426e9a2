package app.trial3;

import app.trial3.prefs.ChangeCallback;

/**
 * A listener receiving events from user trial repository
 */
public final class TrialChangeListener implements ChangeCallback {

	/**
	 * PrefsRegistry.userSets holds this listener weakly; the loader's userListener field keeps it
	 * reachable.
	 */
	public final TrialItemsLoader loader;

	public TrialChangeListener(TrialItemsLoader l) {
		loader = l;
	}

	@Override
	public final void onChange() {
		loader.e();
	}
}
