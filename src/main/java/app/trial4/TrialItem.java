/*
 * Describes one trial of an entity under a trial type, with a start and an end time in epoch
 * milliseconds, either of which may be null. Identity through equals and hashCode rests on the
 * entity alone, while isSameTrial also compares the time ranges. The active and expired checks
 * read the system clock on each call.
 */
package app.trial4;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * Trial item descriptor.
 *
 * @param <Entity> Type of entity, associated with trial item.
 */
public final class TrialItem<Entity extends Serializable> implements Serializable, TrialTypeProvider<Entity> {

    public final TrialType<Entity> trialType;

    /**
     * Must be non-null, because equals, hashCode and isSameTrial call methods on it.
     */
    public final Entity entity;
    /** The same entity, as the trial items loaders read it. */
    public final Entity item;

    public final Long startTime;

    public final Long endTime;

    public TrialItem(TrialType<Entity> trialType, Entity entity, Long startTime, Long endTime) {
        this.trialType = trialType;
        this.entity = entity;
        this.item = entity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Checks whether both items hold equal entities and, when both have a time range, start and
     * end less than a second apart.
     */
    public boolean isSameTrial(final TrialItem<Entity> candidate) {
        if (!entity.equals(candidate.entity)) {
            return false;
        }
        // An item with a range never matches one without. Example: starts of 10000 and 10999
        // differ by 999 and pass, while 10000 and 11000 differ by 1000 and fail. The same test
        // applies to the ends.
        return (!hasTimeRange() && !candidate.hasTimeRange()) || (hasTimeRange() && candidate.hasTimeRange() && Math.abs(getStartTimeMillis() - candidate.getStartTimeMillis()) < 1000 && Math.abs(getEndTimeMillis() - candidate.getEndTimeMillis()) < 1000);
    }

    /**
     * Items with equal entities are equal even when their trial types or times differ, so a hash
     * set keeps only one of them.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof TrialItem) {
            TrialItem<?> item = (TrialItem<?>) obj;
            return entity.equals(item.entity);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return entity.hashCode();
    }

    /**
     * A null end time makes both isActive and isExpired false. So does an end time exactly equal
     * to the current millisecond.
     */
    public boolean isActive() {
        return endTime != null && endTime > System.currentTimeMillis();
    }

    public boolean isExpired() {
        return endTime != null && endTime < System.currentTimeMillis();
    }

    public boolean hasTimeRange() {
        return startTime != null && endTime != null;
    }

    @Override
    public TrialType<Entity> getTrialType() {
        return trialType;
    }

    /**
     * A missing time reads as 0, so callers cannot tell null from the epoch. isSameTrial calls
     * these only after both items pass hasTimeRange.
     */
    public long getStartTimeMillis() {
        return (startTime != null ? startTime : 0);
    }

    public long getEndTimeMillis() {
        return (endTime != null ? endTime : 0);
    }

    /**
     * Dates are formatted in the default locale and time zone, and a missing time prints as null.
     */
    @Override
    public String toString() {
        String startTimeString = "null";
        if (startTime != null) {
            startTimeString = DateFormat.getDateTimeInstance().format(new Date(startTime));
        }
        String endTimeString = "null";
        if (endTime != null) {
            endTimeString = DateFormat.getDateTimeInstance().format(new Date(endTime));
        }
        return "TrialItem{" + "mTrialType=" + trialType + ", mEntity=" + entity + ", mStartTime=" + startTimeString + ", mEndTime=" + endTimeString + '}';
    }
}
