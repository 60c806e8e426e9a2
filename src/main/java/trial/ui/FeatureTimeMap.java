/*
 * Wraps a per-feature map of timed trial entries as registry entries; the notification factory
 * reads time limits from it.
 */
package trial.ui;

import androidx.annotation.NonNull;

import com.galmefen.dictionary_manager.FeatureName;

import java.util.Map;

import registry.Registry;

public final class FeatureTimeMap implements Registry.Entries<FeatureName> {

    public final @NonNull Map<FeatureName, TimedFeature> timeMap;

    public FeatureTimeMap(@NonNull Map<FeatureName, TimedFeature> timeMap) {
        this.timeMap = timeMap;
    }

}
