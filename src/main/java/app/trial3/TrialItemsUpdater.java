package app.trial3;

import android.content.Context;

import app.account.UserCredentials;
import app.trial2.TrialResetter;
import app.trial4.BaseRepository;
import app.trial4.TrialItem;

import java.io.Serializable;
import java.util.List;

/**
 * Basic trial items loader class. The only difference from the loader class is that
 * active trial items loaded are used to reset features notifications.
 */
public class TrialItemsUpdater<UserData extends UserCredentials, Entity extends Serializable>
		extends TrialItemsLoader<UserData,Entity> {

	public TrialItemsUpdater(Context context, BaseRepository<UserData,Entity> trialSource) {
		super(context, trialSource);
	}

	/**
	 * {@inheritDoc}
	 * Active trial items are used to reset features notifications.
	 */
	@Override
	public final void onItemsLoaded(List<TrialItem<Entity>> items) {
		// Inactive items are skipped, so an empty or all-inactive list resets nothing; resets run
		// with the loader's context.
		for (TrialItem<Entity> item: items) {
			if (item.isActive())
				TrialResetter.resetFeatureNotifications(getContext(), item.item);
		}
	}
}
