package app.trial4;

import android.content.Context;

import app.trial3.TrialItemsProvider;
import app.util.AppUtils;
import dictionary.Dictionary;
import google.auth.UserData;
import changes.ChangeSource;
import trial.ui.FeatureNotificationFactory;

import java.io.Serializable;
import java.util.Set;

/**
 * Base class for trial repositories, which notify a listener about trial data changes.
 *
 * @param <Entity> Type of entity, associated with current repository.
 */
public abstract class TrialRepositoryBase<User extends UserData, Entity extends Serializable> extends BaseRepository<User, Entity> {

    /**
     * Listener for trial data changes.
     *
     * @param <Entity> Type of entity, associated with listener.
     */
    public interface RepositoryListener<Entity extends Serializable> extends ChangeSource.ChangeListener<Entity> {

    }

    /**
     * Holds the constructor's callbacks object. The cast throws ClassCastException during
     * construction unless that object implements RepositoryListener.
     */
    public final RepositoryListener<Entity> repository;

    public TrialRepositoryBase(TrialType<Entity> trialType, AppUtils preferences, Dictionary hasher, Set<Entity> entities, FeatureNotificationFactory callbacks) {
        super(trialType, preferences, hasher, entities);
        this.repository = (RepositoryListener<Entity>) callbacks;
    }

    /**
     * TrialRepository returns a new provider on every call.
     */
    public abstract TrialItemsProvider<?, Entity> createPresenter(final Context context);
}
