package dictionary;

import java.io.Serializable;

import app.trial4.EntityHasher;

/**
 * The repositories' entity hasher (TrialItemFactory.hasher): an entity's number, which the trial
 * notifications read as the trial's length in minutes.
 */
public abstract class Dictionary implements EntityHasher {

    @Override
    public abstract int hashEntity(Serializable entity);
}
