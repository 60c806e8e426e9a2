package app.trial3;

import android.content.Context;

import app.account.AccountInfo;
import app.account.UserCredentials;
import app.connectivity.ConnectivityMonitor;
import app.network.ControllerHolder;
import app.trial3.source.TrialSources;
import app.trial4.BaseRepository;
import app.trial4.TrialItem;
import app.trial4.TrialRepositoryApi;
import app.trial4.TrialRepositoryImpl;
import app.trial4.TrialSourceFactory;
import com.torvibex.tcplugins_ntfs_ro.trial.license.RemoteTrialSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implementation of a Loader class that attempts to load trial items from the remote trial source
 * and completes them with items stored in the local cache.
 * If nothing could be loaded and no network connection is available, an OS connectivity listener
 * is registered to reload items when the device gets online.
 */
public final class TrialItemsProvider<UserData extends UserCredentials, Entity extends Serializable>
		extends TrialItemsUpdater<UserData,Entity> {
	
	public final TrialSources.SourceFactory<UserData,Entity> sourceFactory;
	public final BaseRepository<UserData,Entity> remote;
	public TrialRepositoryApi localSource;

	/**
	 * remote and the inherited trialSource are the same repository object.
	 */
	public TrialItemsProvider(
			Context context, BaseRepository<UserData,Entity> trialSource, TrialSources.SourceFactory<UserData,Entity> factory) {
		super(context, trialSource);
		remote = trialSource;
		sourceFactory = factory;
	}

	/**
	 * {@inheritDoc}
	 * Adds trial items from the remote source.
	 */
	@Override
	public final ArrayList<TrialItem<Entity>> loadItems(
			Context context, UserCredentials user, boolean allowNetwork, boolean activeOnly, Collection<Entity> forEntities) {
		// Created lazily; the cast throws ClassCastException unless remote is a
		// TrialRepositoryImpl.
		if (cache == null)
			cache = ((TrialRepositoryImpl) remote).createPrefsStorage();
		// Fetched only for full requests, so localSource stays null after activeOnly calls.
		if (localSource == null && !activeOnly)
			localSource = ((TrialSourceFactory) sourceFactory).getTrialConfig();
		ArrayList<TrialItem<Entity>> items = new ArrayList<>();
		// If only active items requested then omit unnecessary one from cloud
		if (!activeOnly) {
			// Cast to RemoteTrialSource; runs only when activeOnly is false.
			items.addAll(((RemoteTrialSource) localSource).requestItems(context, user, forEntities));
			// If there is nothing available online and no network connection is available
			// then register an OS connectivity event listener.
			if (items.isEmpty() && allowNetwork && !ControllerHolder.isNetworkConnected(context))
				ConnectivityMonitor.register(getContext(), new TrialConnectionListener(this));
		}
		// Keep only items that have a time range
		for (int i = items.size() - 1; i >= 0; i--)
			if (!items.get(i).hasTimeRange()) items.remove(i);
		// Entities with no timed remote item are looked up in the cache. Example: forEntities {A,
		// B, C} and a timed remote item for A gives a cache query for B and C only.
		ArrayList<Entity> missedEntities = new ArrayList<>(forEntities.size());
		// The labelled continue skips an entity on its first match; a duplicate unmatched entity
		// is added once per occurrence.
		foundall: for (Entity entity: forEntities) {
			for(TrialItem<Entity> item: items) {
				if (item.item.equals(entity)) continue foundall;
			}
			missedEntities.add(entity);
		}
		// Cached items go after the remote ones, so remote items come first.
		items.addAll(cache.resolveItems(context, user, missedEntities));
		return items;
	}


	@Override
	public final List<TrialItem<Entity>> loadInBackground() {
		// Sets user before loading; sessionProvider must already be non-null, since onStartLoading() assigns
		// it.
		switchUser((AccountInfo) sessionProvider.getUserData(getContext()).user);
		List<TrialItem<Entity>> items;
		// Offline, loadItems is skipped and only cached items are returned; every offline call
		// registers a new listener.
		if (!ControllerHolder.isNetworkConnected(getContext())) {
			// No network connection is available: register an OS connectivity event listener
			// and return the cached items.
			ConnectivityMonitor.register(getContext(), new TrialConnectionListener(this));
			items = cache.resolveItems(getContext(), user, remote.entities);
		}
		else {
			// allowNetwork is true, so an empty remote result while disconnected registers a
			// reconnect listener.
			items = loadItems(getContext(), user, true, false, remote.entities);
		}
		return items;
	}
}
