/*
 * Maps each trial type to its repository and looks repositories up while holding the class lock.
 * Keys compare by TrialType.equals, which checks the name alone, so any instance with a registered
 * name finds that repository. No code here adds entries to the public map, and a lookup made
 * before its entry exists throws.
 */
package app.trial4;

import google.auth.UserData;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.HashMap;

/**
 * Lookup of trial repositories by trial type.
 */
public final class TrialRegistry {

    public static final HashMap<TrialType<? extends Serializable>, TrialRepositoryBase<? extends UserData, ? extends Serializable>> registry = new HashMap<>();

    public static TrialRepositoryBase<? extends UserData, ? extends Serializable> getRepository(TrialType<? extends Serializable> trialType) {
        synchronized (TrialRegistry.class) {
            TrialRepositoryBase<? extends UserData, ? extends Serializable> repository = registry.get(trialType);
            if (repository == null) {
                // A missing type is an error rather than a null result. For an unregistered type,
                // both getRepositoryForType and TrialChecker.hasActiveTrial fail with this
                // exception.
                throw new InvalidParameterException();
            }
            return repository;
        }
    }

    public static <Entity extends Serializable> TrialRepositoryBase<? extends UserData, Entity> getRepositoryForType(TrialType<? extends Serializable> trialType, Class<Entity> entityClass) {
        synchronized (TrialRegistry.class) {
            TrialRepositoryBase<? extends UserData, Entity> repository = null;
            // The lock is already held at this point. Java monitors are reentrant, so the nested
            // synchronized block in getRepository does not deadlock.
            final TrialRepositoryBase<? extends UserData, ? extends Serializable> genericRepository = getRepository(trialType);
            TrialType<? extends Serializable> trialType1 = genericRepository.getTrialType();
            Class<? extends Serializable> entityClass1 = trialType1.entityClass;
            // Gives null when the registered repository's entity class differs from the requested
            // one. The cast below is unchecked at run time, so only this comparison ties the
            // Entity argument to the repository.
            if (entityClass.equals(entityClass1)) {
                repository = (TrialRepositoryBase<? extends UserData, Entity>) genericRepository;
            }
            return repository;
        }
    }
}
