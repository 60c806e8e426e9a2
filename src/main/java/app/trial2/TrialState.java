package app.trial2;

import java.io.Serializable;
import java.util.List;

import app.trial4.TrialItem;

/**
 * A repository's trial items of one user, as last loaded (TrialRepositoryImpl.cachedData).
 */
public final class TrialState<User, Entity extends Serializable> {

    public final User user;
    public final List<TrialItem<Entity>> items;

    public TrialState(User user, List<TrialItem<Entity>> items) {
        this.user = user;
        this.items = items;
    }
}
