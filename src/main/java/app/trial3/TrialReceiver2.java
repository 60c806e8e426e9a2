package app.trial3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Internal broadcast receiver for handling trial items change notifications.
 */
public final class TrialReceiver2 extends BroadcastReceiver {

	/**
	 * Registered in g() for ACTION_TRIAL_ITEMS_CHANGED plus '_' plus the trial type code; removed
	 * in f().
	 */
	public final TrialItemsLoader loader;

	public TrialReceiver2(TrialItemsLoader l) {
		loader = l;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		loader.e();
	}
}
