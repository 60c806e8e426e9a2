package app.trial3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.AccountInfo;
import google.auth.GoogleSignInManager;
import app.account.UserCredentials;
import app.session.LoginInfo;
import app.trial3.prefs.ItemsCache;
import app.trial3.prefs.PrefsRegistry;
import app.trial4.BaseRepository;
import app.trial4.TrialItem;
import app.trial4.TrialRepositoryImpl;
import app.trial4.TrialType;
import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Basic trial items loader class.
 * The loader is supposed to load them basing on credentials of the user being currently signed in
 * as well as their trial items set previously loaded and stored in local cache.
 * The loader is also supposed to monitor changes to trial items storage and force report changes.
 */
public abstract class TrialItemsLoader<UserData extends UserCredentials, Entity extends Serializable>
		extends androidx.loader.content.AsyncTaskLoader<List<TrialItem<Entity>>> {

	/**
	 * Notification name for sending intents when trial items storage is modified.
	 */
	public static final String ACTION_TRIAL_ITEMS_CHANGED = TrialItemsLoader.class.getName() + ".ACTION_TRIAL_ITEMS_CHANGED";

	/**
	 * Receiver used to handle trial items change notifications.
	 * It's only allocated when loader starts and it's destroyed once the loader is reset.
	 */
	public TrialReceiver2 localReceiver = null;

	/**
	 * The application context the loader works in.
	 */
	public final Context c;

	/**
	 * Broadcast the event of trial items set of the specified type being changed.
	 * @param context A context used to send broadcast message
	 * @param type The trial items type being changed
	 */
	public static void broadcastChange(Context context, TrialType<? extends Serializable> type) {
		// A null context or type makes this a silent no-op.
		if (context == null || type == null) return;
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		// Must equal the filter action built in onStartLoading(); otherwise no receiver ever matches.
		String action = ACTION_TRIAL_ITEMS_CHANGED + "_" + type.code;
		Intent intent = new Intent(action);
		// Queue the intent for the matching local receivers and deliver it right away
		manager.sendBroadcastSync(intent);
	}

	/**
	 * Repository used to provide remote trial info source
	 */
	public final BaseRepository<UserData,Entity> trialSource;

	/**
	 * Provider of authenticated user being currently signed in to the application
	 */
	public GoogleSignInManager sessionProvider;

	/**
	 * A storage for the latest retrieved trial items set
	 */
	public ItemsCache cache;

	/**
	 * The latest successfully retrieved trial items set
	 */
	public List<TrialItem<Entity>> items;

	/**
	 * Currently signed in application user
	 */
	public UserData user;

	/**
	 * A listener used to receive events from preferences used for trial items set for the current user
	 * if any.
	 */
	public TrialChangeListener userListener;

	public TrialItemsLoader(Context context, BaseRepository<UserData,Entity> trialSource) {
		super(context);
		this.trialSource = trialSource;
		this.c = getContext();
	}

	/**
	 * Load trial items from the local cache
	 * @param context A context that load method is started
	 * @param forUser The user for whom the trial items are to be loaded.
	 * @param restoreAllowed Whether network access is allowed
	 * @param activeOnly Whether only active items are to be retrieved
	 * @param forEntities The set of entity items to retrieve trial items for
	 * @return The list of trial items
	 */
	public ArrayList<TrialItem<Entity>> loadItems(Context context, UserCredentials forUser, boolean restoreAllowed, boolean activeOnly,
											Collection<Entity> forEntities) {
		// restoreAllowed and activeOnly are ignored here; items come from the cache alone.
		if (cache == null) cache = ((TrialRepositoryImpl) trialSource).createPrefsStorage();
		ArrayList<TrialItem<Entity>> items = new ArrayList<>(forEntities.size());
		items.addAll(cache.resolveItems(context, forUser, forEntities));
		return items;
	}

	/**
	 * Load trial items for the user being currently signed in.
	 * @param context A context to load items in
	 * @param restoreAllowed Passed on to loadItems as its activeOnly flag
	 * @param activeOnly Whether nothing is to be loaded unless a user is signed in
	 * @param forEntities The set of entity items to retrieve trial items for
	 * @return The set of trial items loaded.
	 */
	public final List fetchItems(
			Context context, boolean restoreAllowed, boolean activeOnly, Set<Entity> forEntities) {
		// The fallback manager is not stored in sessionProvider, unlike in onStartLoading().
		GoogleSignInManager provider = sessionProvider;
		if (provider == null)
			provider = new GoogleSignInManager(null, null);
		LoginInfo loginInfo = provider.getUserData(context);
		List list = Collections.emptyList();
		UserCredentials account = (UserCredentials) loginInfo.user;
		// When activeOnly is set, a null account or an empty id returns an immutable empty list.
		if (activeOnly && (account == null || TextUtils.isEmpty(((AccountInfo) account).id)))
			return list;
		// Network is always disallowed on this path.
		list = this.loadItems(context, account, false, restoreAllowed, forEntities);
		return list;
	}

	/**
	 * For a list of items loaded handle them somehow.
	 * @param items List of updated trial items
	 */
	public abstract void onItemsLoaded(List<TrialItem<Entity>> items);

	/**
	 * Retrieves trial items for the user being currently signed in
	 * @return The trial items set
	 */
	@Override
	public List<TrialItem<Entity>> loadInBackground() {
		// sessionProvider must be non-null; onStartLoading() assigns it.
		switchUser((AccountInfo) sessionProvider.getUserData(getContext()).user);
		return this.loadItems(getContext(), this.user, true, false, trialSource.entities);
	}

	@Override
	public final void deliverResult(List<TrialItem<Entity>> data) {
		// Save the loaded trial items to the cache
		items = data;
		// The cache is written before subclasses and the superclass see the data; cache must be
		// non-null, and onStartLoading() creates it.
		cache.storeItems(getContext(), this.user, data);
		// Let subclasses handle the loaded items
		onItemsLoaded(data);
		super.deliverResult(data);
	}

	/**
	 * Stops listening to trial items storage changes and drops the latest items.
	 */
	@Override
	public final void onReset() {
		// Undoes the registration made in switchUser, using the same user keys.
		TrialChangeListener savedListener = userListener;
		if (savedListener != null) {
			UserData savedUser = this.user;
			PrefsRegistry storage = ((TrialRepositoryImpl)trialSource).storage;
			SharedPreferences prefs = AppUtils.getPreferences(getContext(), storage.prefsName, savedUser);
			// With no preferences, switchUser registered nothing, so only userListener is cleared.
			if (prefs != null) {
				HashMap storages = PrefsRegistry.userSets;
				Set callbacks = (Set) storages.get(savedUser);
				if (callbacks != null) {
					callbacks.remove(savedListener);
					if (callbacks.isEmpty()) {
						storages.remove(savedUser);
					}
				}
				// The preferences listener goes once no callbacks are left for the user
				if (callbacks == null || callbacks.isEmpty()) {
					PrefsRegistry.PrefsChangeListener prefsListener =
							(PrefsRegistry.PrefsChangeListener) PrefsRegistry.userListeners.get(savedUser);
					if (prefsListener != null) {
						prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
						// prefsListener.user is the key it was stored under in switchUser.
						PrefsRegistry.userListeners.remove(prefsListener.user);
					}
				}
			}
			userListener = null;
		}
		if (localReceiver != null) {
			LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
			TrialReceiver2 receiver = localReceiver;
			manager.unregisterReceiver(receiver);
			localReceiver = null;
		}
		// With items null, the next onStartLoading() goes through forceLoad() instead of redelivering.
		items = null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onStartLoading() {
		// Created once and kept, unlike the fallback in fetchItems.
		if (sessionProvider == null) {
			sessionProvider = new GoogleSignInManager(null, null);
		}
		UserCredentials credentials = (UserCredentials) sessionProvider.getUserData(getContext()).user;
		if (cache == null) {
			cache = ((TrialRepositoryImpl) trialSource).createPrefsStorage();
		}
		// Registered at most once per start; onReset() removes it, so repeated onStartLoading() calls add no
		// duplicate.
		if (localReceiver == null) {
			localReceiver = new TrialReceiver2(this);
			LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
			TrialReceiver2 receiver = localReceiver;
			TrialType trialType = trialSource.type;
			// Appending the char '_' gives the same string as the "_" used in broadcastChange.
			String actionName = ACTION_TRIAL_ITEMS_CHANGED + '_' + trialType.code;
			IntentFilter filter = new IntentFilter(actionName);
			manager.registerReceiver(receiver, filter);
		}
		AccountInfo account = (AccountInfo) credentials;
		// Without an account, cached items are delivered directly and switchUser is skipped, so
		// user and its listener stay as they were.
		boolean notSignedIn = account == null || TextUtils.isEmpty(account.id);
		if (notSignedIn) {
			List<TrialItem<Entity>> storedItems = cache.resolveItems(getContext(), credentials, trialSource.entities);
			deliverResult(storedItems);
		} else {
			switchUser(account);
			boolean needReload = takeContentChanged();
			// When no content change was pending and items exist, a copy is redelivered without loading; deliverResult() then
			// stores that copy as items.
			if (!needReload && items != null) {
				List<TrialItem<Entity>> savedItems = items;
				deliverResult(new ArrayList(savedItems));
			} else {
				forceLoad();
			}
		}
	}

	/**
	 * Switch to the user being currently signed in and prepare internal items storage preferences.
	 * If the new user is different from the current one, the loader will reflect trial info for the new user.
	 * @param newUser @see user
	 */
	public final void switchUser(AccountInfo newUser) {
		boolean differentUser;
		UserData savedUser = this.user;
		// A null newUser counts as different only if a user was set; two nulls mean no change.
		if (newUser != null) {
			differentUser = !newUser.equals(savedUser);
		} else {
			differentUser = savedUser != null;
		}
		if (differentUser) {
			// Dropping items makes onStartLoading() reload for the new user.
			items = null;
			TrialChangeListener savedListener = userListener;
			BaseRepository fetcher = trialSource;
			if (savedListener != null) {
				savedUser = this.user;
				PrefsRegistry storage = ((TrialRepositoryImpl)fetcher).storage;
				SharedPreferences prefs = AppUtils.getPreferences(getContext(), storage.prefsName, savedUser);
				if (prefs != null) {
					HashMap storages = PrefsRegistry.userSets;
					Set callbacks = (Set) storages.get(savedUser);
					if (callbacks != null) {
						callbacks.remove(savedListener);
						if (callbacks.isEmpty()) {
							storages.remove(savedUser);
						}
					}
					// The preferences listener goes once no callbacks are left for the user
					if (callbacks == null || callbacks.isEmpty()) {
						PrefsRegistry.PrefsChangeListener prefsListener =
								(PrefsRegistry.PrefsChangeListener) PrefsRegistry.userListeners.get(savedUser);
						if (prefsListener != null) {
							prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
							PrefsRegistry.userListeners.remove(prefsListener.user);
						}
					}
				}
				userListener = null;
			}
			// Assigned even when newUser is null.
			this.user = (UserData) newUser;
			TrialChangeListener newListener = this.userListener = new TrialChangeListener(this);
			PrefsRegistry storage = ((TrialRepositoryImpl)fetcher).storage;
			SharedPreferences prefs = AppUtils.getPreferences(getContext(), storage.prefsName, newUser);
			if (prefs != null) {
				HashMap storages = PrefsRegistry.userSets;
				Set callbacks = (Set) storages.get(newUser);
				if (callbacks == null) {
					// A weak set, so registering here does not keep a loader's listener alive.
					callbacks = Collections.newSetFromMap(new WeakHashMap<>());
					storages.put(newUser, callbacks);
				}
				if (!callbacks.contains(newListener)) {
					callbacks.add(newListener);
					HashMap listeners = PrefsRegistry.userListeners;
					// One preferences listener per user, shared by every loader registered for
					// that user.
					if (!listeners.containsKey(newUser)) {
						PrefsRegistry.PrefsChangeListener callback = new PrefsRegistry.PrefsChangeListener();
						callback.user = newUser;
						listeners.put(newUser, callback);
						prefs.registerOnSharedPreferenceChangeListener(callback);
					}
				}
			}
		}
	}
	
	@Override
	public final String toString() {
		return new StringBuilder()
		.append(super.toString())
		.append("; trial type is ").append(trialSource.type.toString())
		.toString();
	}

	/**
	 * The items storage changed: load again (the change listeners and the receiver call it).
	 */
	public final void e() {
		onContentChanged();
	}
}
