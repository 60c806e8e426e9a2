package storage;

import java.io.Serializable;

/**
 * The storage of trial items an updates loader writes the server's approvals to.
 */
public final class EntityStorage {

    private EntityStorage() {
    }

    public interface Listener<Entity extends Serializable> {
    }
}
