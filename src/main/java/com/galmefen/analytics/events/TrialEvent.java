/*
 * Package-private base for trial events. It always stores PDAHPC_ID and adds TRIAL_TYPE and
 * FEATURE_NAME only when they are non-null, so absent values leave no key in the Bundle.
 */
package com.galmefen.analytics.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmefen.analytics.AnalyticsEvent;

abstract class TrialEvent extends AnalyticsEvent {
    TrialEvent(@NonNull String name, @NonNull String pdahpcId, @Nullable String trialType, @Nullable String featureName) {
        super(name);
        this.params.putString("PDAHPC_ID", pdahpcId);
        if (trialType != null) {
            this.params.putString("TRIAL_TYPE", trialType);
        }
        if (featureName != null) {
            this.params.putString("FEATURE_NAME", featureName);
        }
    }
}
