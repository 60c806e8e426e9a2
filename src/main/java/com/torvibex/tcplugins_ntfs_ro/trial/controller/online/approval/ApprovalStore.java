/*
 * Wraps a TrialStore, passing item loading and saving straight through to it, and separately keeps
 * a per-user set of approved item keys. The set lives in SharedPreferences under
 * "server_approved". TrialPreferences opens that preferences file from prefsName and the user
 * identity. getApprovalState reads the set and markApproved adds to it; nothing here removes a
 * key, so approval only grows.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.controller.online.approval;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.tcplugins_ntfs_ro.signin.UserIdentity;
import com.torvibex.tcplugins_ntfs_ro.trial.TrialItem;
import com.torvibex.tcplugins_ntfs_ro.trial.storage.TrialPreferences;
import com.torvibex.tcplugins_ntfs_ro.trial.storage.TrialStore;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Delegates storage to another {@link TrialStore} and additionally remembers, per user,
 * which items have been approved by the server.
 */
public class ApprovalStore<Entity extends Serializable> implements TrialStore<Entity> {

    private final String prefsName;
    private final TrialStore<Entity> delegate;

    public ApprovalStore(String prefsName, TrialStore<Entity> delegate) {
        this.prefsName = prefsName;
        this.delegate = delegate;
    }

    @Override
    public List<TrialItem<Entity>> getItems(Context context, UserIdentity userIdentity, Collection<Entity> entityCollection) {
        return delegate.getItems(context, userIdentity, entityCollection);
    }

    /**
     * The key is the entity's toString, so two entities whose strings match share one approval
     * entry.
     */
    private static <Entity extends Serializable> String keyOf(TrialItem<Entity> item) {
        return item.getEntity().toString();
    }

    private static Set<String> loadApprovedKeys(SharedPreferences prefs) {
        // A missing set becomes an immutable empty set, so callers must copy it before adding.
        Set<String> current = prefs.getStringSet("server_approved", null);
        return current == null ? Collections.<String>emptySet() : current;
    }

    /**
     * Reads from preferences on every call; this object caches nothing, so the result reflects the
     * latest markApproved.
     */
    public ApprovalState<Entity> getApprovalState(Context context, UserIdentity userIdentity, TrialItem<Entity> item) {
        SharedPreferences prefs = TrialPreferences.openPreferences(context, prefsName, userIdentity);
        String key = keyOf(item);
        boolean approved = loadApprovedKeys(prefs).contains(key);
        return new ApprovalState<Entity>(item, approved);
    }

    public void markApproved(Context context, UserIdentity userIdentity, TrialItem<Entity> item) {
        SharedPreferences prefs = TrialPreferences.openPreferences(context, prefsName, userIdentity);
        Set<String> current = loadApprovedKeys(prefs);
        String key = keyOf(item);
        // An existing key causes no write. apply() updates the in-memory preferences at once and
        // writes to disk asynchronously.
        if (!current.contains(key)) {
            // The set returned by SharedPreferences must not be modified, so a copy is stored.
            Set<String> copy = new TreeSet<String>(current);
            copy.add(key);
            prefs.edit().putStringSet("server_approved", copy).apply();
        }
    }

    @Override
    public void saveTrials(Context context, UserIdentity userIdentity, List<TrialItem<Entity>> trialItems) {
        delegate.saveTrials(context, userIdentity, trialItems);
    }
}
