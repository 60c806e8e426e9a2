package app.trial4;

import dictionary.Dictionary;

import java.io.Serializable;

/**
 * Factory, which is defined internally for trial repositories to create TrialItem objects from Entity instances.
 *
 * @param <Entity> Type of entity, associated with trial item factory.
 */
public class TrialItemFactory<Entity extends Serializable> implements TrialTypeProvider<Entity>, EntityHasher {

    public final TrialType<Entity> trialType;
    /** The same trial type, as the loaders read it. */
    public final TrialType<Entity> type;

    public final EntityHasher<Entity> hasher;

    public TrialItemFactory(TrialType<Entity> trialType, Dictionary hasher) {
        this.trialType = trialType;
        this.type = trialType;
        // The Dictionary argument is held as the EntityHasher that hashEntity delegates to.
        this.hasher = hasher;
    }

    /**
     * Both times are boxed, so items from here always have a full time range, even when 0 is
     * passed.
     */
    public TrialItem<Entity> createItem(Entity entity, long startTimeMillis, long endTimeMillis) {
        final Long startTime = startTimeMillis;
        final Long endTime = endTimeMillis;
        return new TrialItem<>(trialType, entity, startTime, endTime);
    }

    @Override
    public final TrialType<Entity> getTrialType() {
        return trialType;
    }

    @Override
    public final int hashEntity(Serializable obj) {
        return ((EntityHasher) hasher).hashEntity(obj);
    }
}
