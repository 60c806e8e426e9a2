/*
 * Trial event named TRIAL_EXPIRED_NOTIFICATION. It passes its id, optional trial type and optional
 * feature name straight to TrialEvent.
 */
package com.galmefen.analytics.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TrialExpiredNotificationEvent extends TrialEvent {
    public TrialExpiredNotificationEvent(@NonNull String pdahpcId, @Nullable String trialType, @Nullable String featureName) {
        super("TRIAL_EXPIRED_NOTIFICATION", pdahpcId, trialType, featureName);
    }
}
