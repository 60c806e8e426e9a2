package app.trial3;

import android.content.Context;
import android.util.SparseArray;

import com.galmefen.dictionary_manager.FeatureName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.trial4.TrialItem;
import app.trial4.TrialRegistry;
import app.trial4.TrialRepositoryBase;
import app.trial4.TrialType;
import trial.ui.FragmentTrialFeature;
import trial.ui.FeatureStateTracker;
import trial.ui.TrialFeatureBase;

/**
 * Basic class collecting trial items for features from the loaders of all trial types available.
 * Once items of all trial types have been received they are reported to the trial state listener.
 */
public abstract class FeatureItemsStore<Entity extends Serializable> implements androidx.loader.app.LoaderManager.LoaderCallbacks {

	/**
	 * The class of entities trial items are collected for
	 */
	public final Class<Entity> entityClass = (Class)FeatureName.class;

	/**
	 * Trial items received from the loaders by trial type, null where none were received yet.
	 */
	public final SparseArray<List<TrialItem<Entity>>> itemsByFeature;

	/**
	 * One slot per feature trial type, keyed by type.version and started as null, so the listener
	 * waits until every type has reported.
	 */
	public FeatureItemsStore() {
		// One slot for every trial type of features
		ArrayList<TrialType> trialTypes = TrialType.getTypesForClass(FeatureName.class);
		itemsByFeature = new SparseArray<>(trialTypes.size());
		for (TrialType type: trialTypes)
			itemsByFeature.put(type.version, null);
	}
	
	/**
	 * Method for collecting trial items info for the specified entity from all trial types
	 * @param context Context to load trial info from
	 */
	public static ArrayList collectItems(
			Context context, boolean forUser, boolean activeOnly, Serializable forEntity, Class entityClass) {
		// Each trial type adds at most its first item; a type without repository or loader adds
		// nothing.
		ArrayList<TrialItem> result = new ArrayList<>();
		ArrayList<TrialType> trialTypes = TrialType.getTypesForClass(entityClass);
		for (TrialType trialType: trialTypes) {
			TrialRepositoryBase store = TrialRegistry.getRepositoryForType(trialType, entityClass);
			TrialItemsLoader presenter = (store != null) ? store.createPresenter(context) : null;
			if (presenter != null) {
				// forUser is passed as fetchItems' restoreAllowed.
				List foundItems = presenter.fetchItems(context, forUser, activeOnly, Collections.singleton(forEntity));
				if (!foundItems.isEmpty())
					result.add((TrialItem)foundItems.get(0));
			}
		}
		return result;
	}

	@Override
	public final void onLoadFinished(androidx.loader.content.Loader loader, Object data) {
		List loaded = (List) data;
		if (loader != null) {
			SparseArray<List<TrialItem<Entity>>> items = itemsByFeature;
			items.put(loader.getId(), loaded);
			// Notifies only when no slot is null. Example: with two types, the first load leaves
			// the other slot null, so only the second load notifies.
			if (items.indexOfValue(null) < 0) {
				((FeatureStateTracker) ((TrialFeatureBase)this).options).update((SparseArray)items, false);
			}
		}
	}

	@Override
	public final void onLoaderReset(androidx.loader.content.Loader loader) {
		if (loader != null) {
			SparseArray<List<TrialItem<Entity>>> items = itemsByFeature;
			// Clears the slot, so later notifications wait for this type to load again.
			items.put(loader.getId(), null);
			if (items.indexOfValue(null) < 0) {
				((FeatureStateTracker) ((TrialFeatureBase)this).options).update((SparseArray)items, false);
			}
		}
	}

	/**
	 * Returns null when no feature trial type has this version or it has no repository.
	 */
	@Override
	public final androidx.loader.content.Loader onCreateLoader(int version, android.os.Bundle args) {
		Class<Entity> entityClass = this.entityClass;
		TrialType found = null;
		ArrayList<TrialType> trialTypes = TrialType.getTypesForClass(entityClass);
		for (TrialType trialType: trialTypes) {
			if (trialType.version == version) {
				found = trialType;
				break;
			}
		}
		if (found != null) {
			// this must be a FragmentTrialFeature, or the cast throws ClassCastException.
			Context context = ((FragmentTrialFeature)this).fragmentManager.getContext();
			TrialRepositoryBase store = TrialRegistry.getRepositoryForType(found, entityClass);
			TrialItemsLoader provider = (store != null) ? store.createPresenter(context) : null;
			return provider;
		} else {
			return null;
		}
	}

}
