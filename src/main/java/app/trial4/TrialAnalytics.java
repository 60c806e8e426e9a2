/*
 * Builds a bundle of analytics parameters for a trial item whose entity is a FeatureName. It takes
 * the feature's time limit from the sink stored in the static analyticsSink field. When no sink is
 * set, or the entity has any other type, the method returns without doing anything.
 */
package app.trial4;

import android.os.BaseBundle;
import android.os.Bundle;

import com.galmefen.dictionary_manager.FeatureName;

import java.io.Serializable;

import events.EventBus;
import trial.ui.FeatureTimeMap;
import trial.ui.FeatureTimeSource;
import trial.ui.TimedFeature;

/**
 * Contains a method building analytics event parameters for a given TrialItem.
 */
public final class TrialAnalytics {

    /**
     * Implemented by FeatureTimeSource.
     */
    public interface AnalyticsSink {
    }

    public static volatile AnalyticsSink analyticsSink;

    public static void logTrialEvent(final TrialItem<? extends Serializable> trialItem) {
        final TrialAnalytics.AnalyticsSink analyticsSink;
        // Reads the volatile field once into a local, so the null check and the cast see the same
        // sink even if another thread swaps it meanwhile. The cast throws ClassCastException for a
        // sink that is not a FeatureTimeSource.
        analyticsSink = TrialAnalytics.analyticsSink;
        if (analyticsSink != null) {
            final FeatureTimeSource analyticsSink1 = (FeatureTimeSource) analyticsSink;
            final Serializable trialItemEntity = trialItem.entity;
            if (trialItemEntity instanceof FeatureName) {
                final FeatureName trialFeature = (FeatureName) trialItemEntity;
                // Stays 0 when the feature has no entry in the time map, so an unknown feature is
                // reported as "0".
                long pdId = 0;
                final FeatureTimeMap timeSource = (FeatureTimeMap) analyticsSink1.timeSource;
                final TimedFeature timedFeature = timeSource.timeMap.get(trialFeature);
                if (timedFeature != null) {
                    pdId = timedFeature.timeLimit;
                }
                EventBus.getInstance();
                final String trialTypeName = trialItem.trialType.name;
                final String featureName = trialFeature.toString();
                // The parameters are collected, but no event is sent with them.
                final BaseBundle bundle = new Bundle();
                bundle.putString("PDAHPC_ID", String.valueOf(pdId));
                // A null type name or feature name is left out of the bundle rather than stored as
                // null.
                if (trialTypeName != null) {
                    bundle.putString("TRIAL_TYPE", trialTypeName);
                }
                if (featureName != null) {
                    bundle.putString("FEATURE_NAME", featureName);
                }
            }
        }
    }
}
