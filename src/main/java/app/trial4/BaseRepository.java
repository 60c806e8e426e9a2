package app.trial4;

import app.update.approval.UnapprovedUpdatesLoader;
import app.util.AppUtils;
import dictionary.Dictionary;
import google.auth.UserData;
import store.SyncSource;

import java.io.Serializable;
import java.util.Set;

/**
 * Base of trial repositories, holding the preferences and the set of entities.
 *
 * @param <Entity> Type of entity, associated with current repository.
 */
public abstract class BaseRepository<User extends UserData, Entity extends Serializable> extends TrialItemFactory<Entity> implements SyncSource.SyncListener<Entity> {

    public final AppUtils preferences;

    /**
     * Stores the caller's set itself, not a copy, so changes made through either reference are
     * seen by both.
     */
    public final Set<Entity> entities;

    public BaseRepository(TrialType<Entity> trialType, AppUtils preferences, Dictionary hasher, Set<Entity> entities) {
        super(trialType, hasher);
        this.preferences = preferences;
        this.entities = entities;
    }

    /**
     * TrialChecker calls this once per registered type on every check.
     */
    public abstract UnapprovedUpdatesLoader<User, Entity> createAdapter();
}
