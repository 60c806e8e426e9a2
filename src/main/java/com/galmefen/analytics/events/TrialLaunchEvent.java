/*
 * Trial event named TRIAL_LAUNCH, forwarding the id and the optional trial type and feature name
 * to TrialEvent.
 */
package com.galmefen.analytics.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TrialLaunchEvent extends TrialEvent {
    public TrialLaunchEvent(@NonNull String pdahpcId, @Nullable String trialType, @Nullable String featureName) {
        super("TRIAL_LAUNCH", pdahpcId, trialType, featureName);
    }
}
