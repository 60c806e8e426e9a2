package app.trial4;

import java.io.Serializable;

/**
 * Interface for classes, which can calculate hash values of objects with type Entity.
 *
 * @param <Entity> Type of entity, associated with hasher.
 */
public interface EntityHasher<Entity extends Serializable> {

    /**
     * @param entity Entity to calculate hash value of.
     * @return An integer hash value for the entity.
     */
    int hashEntity(final Entity entity);
}
