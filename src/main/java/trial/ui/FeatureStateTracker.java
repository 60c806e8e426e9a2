/*
 * Keeps a cached snapshot of trial states for a fixed set of features, grouped by trial type
 * version. loadFeatures queries the repository for each trial type registered for FeatureName and
 * collects the items into a SparseArray keyed by version. It then passes them to update. update
 * rebuilds the nested sorted maps with buildFeatureMap, replaces the cache when it differs, and
 * notifies the state listeners held by the ListenerRegistry.
 */
package trial.ui;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.galmefen.dictionary_manager.FeatureName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import tracking.Tracking;

import app.trial4.TrialItem;
import app.trial4.TrialRegistry;
import app.trial4.TrialRepositoryBase;
import app.trial4.TrialType;

import app.trial3.TrialItemsLoader;

import util.Strings;

public final class FeatureStateTracker implements TrialFeatureBase.Owner,
        FeatureStateSource, Tracking.Source<FeatureName> {

    public interface Listener {
    }

    /**
     * Wraps one trial item so that map equality compares trials through isSameTrial rather than
     * object identity.
     */
    public static final class FeatureState {

        public final TrialItem<FeatureName> feature;

        public FeatureState(TrialItem<FeatureName> feature) {

            super();

            this.feature = feature;

        }

        @Override
        public final boolean equals(Object obj) {

            boolean result;

            if (obj instanceof FeatureState) {

                TrialItem<FeatureName> theirFeature =
                        ((FeatureState) obj).feature;

                TrialItem<FeatureName> myFeature =
                        this.feature;

                // Two null features count as equal; a null and a non-null feature never do.
                if ((myFeature == null) && (theirFeature == null)) {

                    result = true;

                } else if ((myFeature != null) && (theirFeature != null)) {

                    result = myFeature.isSameTrial(theirFeature);

                } else {

                    result = false;

                }

            } else {

                result = false;

            }

            return result;

        }

        @Override
        public final int hashCode() {
            // Hashes on the entity only, so states that isSameTrial calls equal must share an
            // entity to keep hashing consistent.
            TrialItem item = this.feature;
            return ((item != null) ? item.entity.hashCode() : 0);
        }

        @Override
        public final String toString() {
            TrialItem<FeatureName> item = this.feature;
            // Prefixes the item's text, or "null", with two backslashes and a space.
            return Strings.prefix("\\\\ ", ((item != null) ? item.toString() : "null"));
        }
    }

    /**
     * The feature set passed to every loader; the constructor only accepts a TreeSet, which makes
     * the Set cast in loadFeatures hold.
     */
    public @NonNull final Collection<FeatureName> features;
    public @NonNull final List<Map<FeatureName, ?>> featureLists;
    /**
     * Must be a ListenerRegistry, because update casts it to one.
     */
    public @NonNull final Listener listener;

    /** Feature states grouped by trial type version. */
    public @NonNull TreeMap<Integer, TreeMap<FeatureName, FeatureState>> cachedStates = new TreeMap<>();

    public FeatureStateTracker(@NonNull TreeSet<FeatureName> features,
                               @NonNull List<Map<FeatureName, ?>> featureLists,
                               @NonNull Listener listener) {
        super();
        this.features = features;
        this.featureLists = featureLists;
        this.listener = listener;
    }

    /**
     * Types whose repository is missing, or whose repository creates no loader, add nothing. Their
     * versions are therefore absent from the snapshot.
     */
    public final void loadFeatures(@NonNull Context context) {
        @NonNull final ArrayList<TrialType> types = TrialType.getTypesForClass(FeatureName.class);
        @NonNull final SparseArray<List<TrialItem<FeatureName>>> states = new SparseArray<>(types.size());
        for (TrialType type : types) {
            final TrialRepositoryBase repository =
                    TrialRegistry.getRepositoryForType(type, FeatureName.class);
            TrialItemsLoader loader = null;
            if (repository != null) {
                loader = repository.createPresenter(context);
            }
            if (loader != null) {
                List<TrialItem<FeatureName>> items =
                        loader.fetchItems(context, true, false, (Set<FeatureName>) this.features);
                states.put(type.version, items);
            }
        }

        // Passes changed as true, so listeners are notified after every load, even when the states
        // are unchanged.
        update(states, true);
    }

    /**
     * Skips null lists and null items, and drops versions whose list yields no items. For example,
     * {3: [A, B], 5: []} gives {3: {A, B}}. If two items share an entity, the later one replaces
     * the earlier.
     */
    public static @NonNull TreeMap<Integer, TreeMap<FeatureName, FeatureState>> buildFeatureMap(
            @NonNull SparseArray<List<TrialItem<FeatureName>>> itemMaps
    ) {

        TreeMap<Integer, TreeMap<FeatureName, FeatureState>> featureMap =
                new TreeMap<>();

        for (int index = 0; index < itemMaps.size(); ++index) {

            int version = itemMaps.keyAt(index);

            List<TrialItem<FeatureName>> items = itemMaps.valueAt(index);

            if (items != null) {

                TreeMap<FeatureName, FeatureState> innerMap =
                        new TreeMap<>();

                for (TrialItem<FeatureName> item : items) {

                    if (item != null) {

                        innerMap.put(item.entity, new FeatureState(item));

                    }

                }

                if (!innerMap.isEmpty()) {

                    featureMap.put(version, innerMap);

                }

            }

        }

        return featureMap;

    }

    /**
     * Under the tracker's lock, compares the new snapshot with the cache using TreeMap equality,
     * which relies on FeatureState.equals. A differing snapshot replaces the cache and forces
     * notification. A true changed argument notifies even when nothing differs.
     */
    public final void update(@NonNull final SparseArray<List<TrialItem<FeatureName>>> statesByVersion,
                             boolean changed) {
        synchronized (this) {
            final TreeMap<Integer, TreeMap<FeatureName, FeatureState>> cached =
                    FeatureStateTracker.buildFeatureMap(statesByVersion);
            if (!this.cachedStates.equals(cached)) {
                this.cachedStates = cached;
                changed = true;
            }

            if (changed) {
                final ListenerRegistry registry = (ListenerRegistry) this.listener;
                synchronized (registry) {
                    // The listeners are copied first, so a listener that changes the registry
                    // during its callback does not disturb the loop. The tracker lock is taken
                    // before the registry lock.
                    final List<NorviVia.StateListener> listeners =
                            new ArrayList<>(registry.listeners);
                    for (NorviVia.StateListener stateListener : listeners) {
                        stateListener.onStateChanged();
                    }
                }
            }
        }
    }

}
