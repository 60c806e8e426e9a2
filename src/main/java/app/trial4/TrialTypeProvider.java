package app.trial4;

import java.io.Serializable;

/**
 * Interface for a classes which provide instances of TrialType.
 *
 * @param <Entity> Type of entity, associated with trial type and current provider.
 */
public interface TrialTypeProvider<Entity extends Serializable> {

    /**
     * @return Trial type, instance of which is provided by current implementation.
     */
    TrialType<Entity> getTrialType();
}
