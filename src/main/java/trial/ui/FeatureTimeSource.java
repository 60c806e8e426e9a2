/*
 * Analytics sink that holds the feature time registry. The notification factory casts the static
 * sink to this type to look up trial durations.
 */
package trial.ui;

import androidx.annotation.NonNull;

import com.galmefen.dictionary_manager.FeatureName;

import registry.Registry;

import app.trial4.TrialAnalytics;

public final class FeatureTimeSource implements TrialAnalytics.AnalyticsSink {

    public final @NonNull Registry.Entries<FeatureName> timeSource;

    public FeatureTimeSource(@NonNull FeatureTimeMap source) {
        super();
        this.timeSource = source;
    }

}
