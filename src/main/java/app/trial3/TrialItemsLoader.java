package app.trial3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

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
		extends d0.a_2<List<TrialItem<Entity>>> {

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
	 * Broadcast the event of trial items set of the specified type being changed.
	 * @param context A context used to send broadcast message
	 * @param type The trial items type being changed
	 */
	public static void broadcastChange(Context context, TrialType<? extends Serializable> type) {
		// A null context or type makes this a silent no-op.
		if (context == null || type == null) return;
		e0.a_2 manager = e0.a_2.b(context);
		// Must equal the filter action built in g(); otherwise no receiver ever matches.
		String action = ACTION_TRIAL_ITEMS_CHANGED + "_" + type.code;
		Intent intent = new Intent(action);
		// Queue the intent for the matching local receivers and deliver it right away
		boolean queued = false;
		// g() and f() change the registrations under the same lock, so matching cannot interleave
		// with them.
		synchronized (manager.b) {
			String intentAction = intent.getAction();
			String resolvedType = intent.resolveTypeIfNeeded(manager.a.getContentResolver());
			Uri data = intent.getData();
			String scheme = intent.getScheme();
			Set<String> categories = intent.getCategories();
			boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
			if (debug) {
				Log.v("LocalBroadcastManager",
						"Resolving type " + resolvedType + " scheme " + scheme + " of intent " + intent);
			}
			// Only records registered under exactly this action are candidates; with none, nothing
			// is queued.
			ArrayList<e0.a_2.c_2> entries = manager.c.get(intent.getAction());
			if (entries != null) {
				if (debug) {
					Log.v("LocalBroadcastManager", "Action list: " + entries);
				}
				ArrayList<e0.a_2.c_2> receivers = null;
				for (int i = 0; i < entries.size(); i++) {
					e0.a_2.c_2 entry = entries.get(i);
					if (debug) {
						Log.v("LocalBroadcastManager", "Matching against filter " + entry.a);
					}
					// The flag marks a record already picked in this pass, so a record listed
					// twice is queued once.
					if (entry.c) {
						if (debug) {
							Log.v("LocalBroadcastManager", "  Filter's target already added");
						}
					} else {
						// IntentFilter.match returns a negative NO_MATCH code on failure; the
						// switch below only labels it for the log.
						int match = entry.a.match(intentAction, resolvedType, scheme, data, categories, "LocalBroadcastManager");
						if (match >= 0) {
							if (debug) {
								Log.v("LocalBroadcastManager",
										"  Filter matched!  match=0x" + Integer.toHexString(match));
							}
							if (receivers == null) {
								receivers = new ArrayList<>();
							}
							receivers.add(entry);
							entry.c = true;
						} else if (debug) {
							String reason;
							switch (match) {
								case -4: reason = "category"; break;
								case -3: reason = "action"; break;
								case -2: reason = "data"; break;
								case -1: reason = "type"; break;
								default: reason = "unknown reason"; break;
							}
							Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
						}
					}
				}
				if (receivers != null) {
					for (int i = 0; i < receivers.size(); i++) {
						// Flags are cleared before the lock is released so the next broadcast can
						// pick these records again.
						receivers.get(i).c = false;
					}
					manager.d.add(new e0.a_2.b_2(intent, receivers));
					// Message 1 is sent only when none is pending, so back-to-back broadcasts
					// share one message.
					if (!manager.e.hasMessages(1)) {
						manager.e.sendEmptyMessage(1);
					}
					queued = true;
				}
			}
		}
		// Called outside the lock, and only when something was queued.
		if (queued) {
			manager.a();
		}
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
		// The fallback manager is not stored in sessionProvider, unlike in g().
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
	public List<TrialItem<Entity>> i() {
		// sessionProvider must be non-null; g() assigns it.
		switchUser((AccountInfo) sessionProvider.getUserData(c).user);
		return this.loadItems(c, this.user, true, false, trialSource.entities);
	}

	@Override
	public final void c(List<TrialItem<Entity>> data) {
		// Save the loaded trial items to the cache
		items = data;
		// The cache is written before subclasses and the superclass see the data; cache must be
		// non-null, and g() creates it.
		cache.storeItems(c, this.user, data);
		// Let subclasses handle the loaded items
		onItemsLoaded(data);
		super.c(data);
	}

	/**
	 * Stops listening to trial items storage changes and drops the latest items.
	 */
	@Override
	public final void f() {
		// Undoes the registration made in switchUser, using the same user keys.
		TrialChangeListener savedListener = userListener;
		if (savedListener != null) {
			UserData savedUser = this.user;
			PrefsRegistry storage = ((TrialRepositoryImpl)trialSource).storage;
			SharedPreferences prefs = AppUtils.getPreferences(c, storage.prefsName, savedUser);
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
			e0.a_2 manager = e0.a_2.b(c);
			TrialReceiver2 receiver = localReceiver;
			synchronized (manager.b) {
				// Records removed here are flagged through d, and their action lists are scanned
				// backwards so that removing one skips none.
				ArrayList<e0.a_2.c_2> filters = manager.b.remove(receiver);
				if (filters != null) {
					for (int i = filters.size()-1; i >= 0; i--) {
						e0.a_2.c_2 filter = filters.get(i);
						filter.d = true;
						for (int j=0; j<filter.a.countActions(); j++) {
							String action = filter.a.getAction(j);
							ArrayList<e0.a_2.c_2> receivers = manager.c.get(action);
							if (receivers != null) {
								for (int k=receivers.size()-1; k>=0; k--) {
									e0.a_2.c_2 rec = receivers.get(k);
									if (rec.b == receiver) {
										rec.d = true;
										receivers.remove(k);
									}
								}
								// An empty action list is dropped, so broadcastChange then finds
								// no entries for that action.
								if (receivers.size() <= 0) {
									manager.c.remove(action);
								}
							}
						}

					}
				}
			}
			localReceiver = null;
		}
		// With items null, the next g() goes through d() instead of redelivering.
		items = null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void g() {
		// Created once and kept, unlike the fallback in fetchItems.
		if (sessionProvider == null) {
			sessionProvider = new GoogleSignInManager(null, null);
		}
		UserCredentials credentials = (UserCredentials) sessionProvider.getUserData(c).user;
		if (cache == null) {
			cache = ((TrialRepositoryImpl) trialSource).createPrefsStorage();
		}
		// Registered at most once per start; f() removes it, so repeated g() calls add no
		// duplicate.
		if (localReceiver == null) {
			localReceiver = new TrialReceiver2(this);
			e0.a_2 manager = e0.a_2.b(c);
			TrialReceiver2 receiver = localReceiver;
			TrialType trialType = trialSource.type;
			// Appending the char '_' gives the same string as the "_" used in broadcastChange.
			String actionName = ACTION_TRIAL_ITEMS_CHANGED + '_' + trialType.code;
			IntentFilter filter = new IntentFilter(actionName);
			synchronized (manager.b) {
				e0.a_2.c_2 record = new e0.a_2.c_2(filter, receiver);
				ArrayList<e0.a_2.c_2> filters = manager.b.get(receiver);
				if (filters == null) {
					filters = new ArrayList<>(1);
					manager.b.put(receiver, filters);
				}
				filters.add(record);
				for (int i = 0; i < filter.countActions(); i++) {
					String action = filter.getAction(i);
					ArrayList<e0.a_2.c_2> receivers = manager.c.get(action);
					if (receivers == null) {
						receivers = new ArrayList<>(1);
						manager.c.put(action, receivers);
					}
					receivers.add(record);
				}
			}
		}
		AccountInfo account = (AccountInfo) credentials;
		// Without an account, cached items are delivered directly and switchUser is skipped, so
		// user and its listener stay as they were.
		boolean notSignedIn = account == null || TextUtils.isEmpty(account.id);
		if (notSignedIn) {
			List<TrialItem<Entity>> storedItems = cache.resolveItems(c, credentials, trialSource.entities);
			c(storedItems);
		} else {
			switchUser(account);
			// g is read and cleared, and its value is ORed into h.
			boolean needReload = this.g;
			this.g = false;
			this.h |= needReload;
			// When g was false and items exist, a copy is redelivered without loading; c() then
			// stores that copy as items.
			if (!needReload && items != null) {
				List<TrialItem<Entity>> savedItems = items;
				c(new ArrayList(savedItems));
			} else {
				d();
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
			// Dropping items makes g() reload for the new user.
			items = null;
			TrialChangeListener savedListener = userListener;
			BaseRepository fetcher = trialSource;
			if (savedListener != null) {
				savedUser = this.user;
				PrefsRegistry storage = ((TrialRepositoryImpl)fetcher).storage;
				SharedPreferences prefs = AppUtils.getPreferences(c, storage.prefsName, savedUser);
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
			SharedPreferences prefs = AppUtils.getPreferences(c, storage.prefsName, newUser);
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
}
