/*
 * Builds a new UnapprovedUpdatesLoader on each createAdapter call and a new TrialItemsProvider on
 * each createPresenter call. The loader receives the callbacks object, the shared entity set, the
 * preferences, and the prefs name and storage version inherited from TrialRepositoryImpl.
 * Subclasses supply only the TokenSignIn config, through getTrialConfig, which is read again on
 * every adapter creation.
 */
package app.trial4;

import android.content.Context;

import app.trial3.TrialItemsProvider;
import app.update.approval.UnapprovedUpdatesLoader;
import app.util.AppUtils;
import com.torvibex.tcplugins_ntfs_ro.trial.license.TokenSignIn;
import google.auth.UserData;
import dictionary.Dictionary;
import trial.ui.FeatureNotificationFactory;
import repository.RepositoryApi;

import java.io.Serializable;
import java.util.Set;

/**
 * Trial repository, which creates the updates loader and the items provider for its trial type.
 *
 * @param <Entity> Type of entity, associated with current repository.
 */
public abstract class TrialRepository<User extends UserData, Entity extends Serializable> extends TrialRepositoryImpl<User, Entity> implements RepositoryApi.Callbacks<User, Entity> {

    /**
     * Listener for trial data changes.
     *
     * @param <Entity> Type of entity, associated with listener.
     */
    public interface TrialCallbacks<Entity extends Serializable> extends TrialRepositoryBase.RepositoryListener<Entity>, UnapprovedUpdatesLoader.UpdateCallback<Entity> {
    }

    /**
     * The same object passed to the constructor as a FeatureNotificationFactory, viewed here as
     * TrialCallbacks. TrialRepositoryBase also keeps it, as a RepositoryListener.
     */
    public final TrialCallbacks<Entity> callbacks;

    public TrialRepository(TrialType<Entity> trialType, AppUtils preferences, Dictionary hasher, Set<Entity> entities, FeatureNotificationFactory callbacks) {
        super(trialType, preferences, hasher, entities, callbacks);
        // Throws ClassCastException unless the factory also implements TrialCallbacks.
        this.callbacks = (TrialCallbacks<Entity>) callbacks;
    }

    @Override
    public final UnapprovedUpdatesLoader<User, Entity> createAdapter() {
        // Runs on every adapter creation, and TrialChecker.hasActiveTrial creates one adapter per
        // registered type on each check, so its cost is paid every time.
        final TokenSignIn trialConfig = getTrialConfig();
        final TrialCallbacks<Entity> callbacks = this.callbacks;
        final Set<Entity> entities = this.entities;
        final AppUtils preferences = this.preferences;
        final String dataPrefsName = this.prefsName;
        // Both values are fixed in TrialRepositoryImpl, as the prefs name lsl_google_trial_prefs_3
        // and storage version 0. This repository is passed to the loader twice, filling two of its
        // parameters.
        final int pickle = this.storageVersion;
        return new UnapprovedUpdatesLoader<>(preferences, this, trialConfig, dataPrefsName, this, callbacks, entities, pickle);
    }

    @Override
    public final TrialItemsProvider<?, Entity> createPresenter(final Context context) {
        // A raw construction, so the generic types are not checked here. Each call returns a new
        // provider.
        return new TrialItemsProvider(context, this, this);
    }

    public abstract TokenSignIn getTrialConfig();
}
