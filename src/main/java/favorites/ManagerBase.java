package favorites;

import io.reactivex.subjects.PublishSubject;

/**
 * A manager with a one-time migration: a status check, a start call, and an observable result.
 */
public abstract class ManagerBase {

    /**
     * @return true if migration process needed
     */
    public abstract boolean needsMigration();

    /**
     * Get Migration result.
     *
     * @return Migration result subject
     */
    public abstract PublishSubject getMigrationResult();

    /**
     * Run migration process.
     *
     * @param callback callback listener
     */
    public abstract void migrate(Callback callback);

    /**
     * Callback interface.
     */
    public interface Callback {

    }

    /**
     * Listener interface.
     */
    public interface Listener {

    }

}
