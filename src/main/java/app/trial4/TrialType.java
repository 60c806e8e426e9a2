package app.trial4;

import com.galmefen.dictionary_manager.FeatureName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

/**
 * Type of trial.
 *
 * @param <Entity> Type of entity, associated with trial type.
 */
public final class TrialType<Entity extends Serializable> implements Serializable {

    public final String name;
    /** The type's part of the loaders' change broadcast (TrialItemsLoader.broadcastChange). */
    public final String code;

    public final Class<Entity> entityClass;

    public final int version;

    /**
     * Trial type identification is based on type name only, so trial types with equal names are
     * expected to have equal versions and entity classes.
     */
    public TrialType(int version) {
        // Name and entity class are fixed, so every instance equals every other. Registering two
        // different versions therefore throws.
        name = "LSL_GOOGLE";
        code = name;
        entityClass = (Class<Entity>) FeatureName.class;
        this.version = version;
    }

    public static final TreeMap<String, TrialType<? extends Serializable>> registry = new TreeMap<>();

    /**
     * Registering an equal type again does nothing. A type with the same name but another version
     * or entity class throws IllegalArgumentException.
     */
    public static void register(TrialType<? extends Serializable> trialType) {
        synchronized (TrialType.class) {
            final TrialType<? extends Serializable> existingType = registry.get(trialType.name);
            if (existingType == null) {
                registry.put(trialType.name, trialType);
            } else if (existingType.version == trialType.version && existingType.entityClass.equals(trialType.entityClass)) {
                // trial type is already registered -> no actions needed here.
            } else {
                throw new IllegalArgumentException("Different trial types with same name encountered.");
            }
        }
    }

    public static Collection<TrialType<? extends Serializable>> getAllTypes() {
        synchronized (TrialType.class) {
            // Returns the map's live values view in name order, not a copy.
            return registry.values();
        }
    }

    /**
     * Entity classes must match exactly; subclasses are not included. The nested getAllTypes lock
     * is reentrant.
     */
    public static ArrayList<TrialType> getTypesForClass(Class<? extends Serializable> entityClass) {
        synchronized (TrialType.class) {
            final ArrayList<TrialType> trialTypesForClass
                    = new ArrayList<>(registry.size());
            for (TrialType<? extends Serializable> trialType : getAllTypes()) {
                if (entityClass.equals(trialType.entityClass)) {
                    trialTypesForClass.add(trialType);
                }
            }
            return trialTypesForClass;
        }
    }

    /**
     * Compares names only, matching the rule that register enforces.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && getClass() == obj.getClass()) {
            TrialType<?> trialType = (TrialType<?>) obj;
            return name.equals(trialType.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
