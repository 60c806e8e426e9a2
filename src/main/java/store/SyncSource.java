package store;

import java.io.Serializable;

import storage.EntityStorage;

/**
 * A source of trial items that tells a listener when they were synchronised (the repositories,
 * which the updates loaders write approvals for).
 */
public final class SyncSource {

    private SyncSource() {
    }

    public interface SyncListener<Entity extends Serializable> extends EntityStorage.Listener<Entity> {
    }
}
