package app.trial4;

import app.trial2.TrialState;
import app.trial3.prefs.ItemsCache;
import app.util.AppUtils;
import com.torvibex.tcplugins_ntfs_ro.trial.notification.TrialNotificationService;
import google.auth.UserData;
import dictionary.Dictionary;
import store.EntityStore;
import store.PrefsStore;
import trial.ui.FeatureNotificationFactory;

import java.io.Serializable;
import java.util.Set;

/**
 * Prepares a repository to operate with user data stored in preferences.
 *
 * @param <Entity> Type of entity, associated with current repository.
 */
public abstract class TrialRepositoryImpl<User extends UserData, Entity extends Serializable> extends TrialRepositoryBase<User, Entity> {

    /**
     * This preferences name goes to both PrefsStore and the updates loader. Changing it points
     * both at a different store.
     */
    public final String prefsName = "lsl_google_trial_prefs_3";

    /**
     * Passed to every loader built by TrialRepository.createAdapter.
     */
    public final int storageVersion = 0;

    public final EntityStore storage = new EntityStore();

    public TrialState<User, Entity> cachedData = null;

    // Installs an empty notification provider.
    static {
        // Runs once, at class initialization, and overwrites any provider set earlier on this
        // static field.
        TrialNotificationService.notificationProvider = new TrialNotificationService.NotificationProvider() {
        };
    }

    public TrialRepositoryImpl(TrialType<Entity> trialType, AppUtils preferences, Dictionary hasher, Set<Entity> entities, FeatureNotificationFactory callbacks) {
        super(trialType, preferences, hasher, entities, callbacks);
    }

    /**
     * Builds a new store on every call.
     */
    public final PrefsStore createPrefsStore() {
        return new PrefsStore<>(this, prefsName);
    }

    /**
     * The store of the trial items, as the loaders take it: a new PrefsStore.
     */
    public final ItemsCache<Entity> createPrefsStorage() {
        return createPrefsStore();
    }
}
