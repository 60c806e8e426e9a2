/*
 * Builds the notification configuration for a trial feature. It looks up the feature's
 * FeatureEntry and picks title and message strings depending on whether the trial has expired. It
 * formats them with the feature title and the entity's value from the repository hasher, converted
 * to days. For expired features, it also reads the trial duration through the static analytics
 * sink and puts it in a bundle.
 */
package trial.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.galmefen.dictionary_manager.FeatureName;

import events.EventBus;

import java.util.Map;

import localization.LocalizedContext;

import app.trial4.TrialAnalytics;
import app.trial4.TrialItem;
import app.trial4.TrialNotificationConfig;
import app.trial4.TrialRepository;
import app.trial4.TrialRepositoryBase;

public final class FeatureNotificationFactory
        implements TrialRepository.TrialCallbacks<FeatureName> {

    public final NorviVia.TrialTag trialOptions;

    public final FeatureStateSource stateSource;

    public final NotificationOptions notificationOptions;

    public final int notificationIdBase;

    /**
     * Keyed by feature; a feature with no entry here gets no notification configuration.
     */
    public final Map<FeatureName, FeatureEntry> timeOptions;

    public FeatureNotificationFactory(@NonNull NorviVia.TrialTag trialOptions,
                                      @NonNull FeatureStateSource stateSource,
                                      @NonNull NotificationOptions notificationOptions,
                                      int notificationIdBase,
                                      @NonNull Map<FeatureName, FeatureEntry> timeOptions) {

        super();

        this.trialOptions = trialOptions;
        this.stateSource = stateSource;
        this.notificationOptions = notificationOptions;
        this.notificationIdBase = notificationIdBase;
        this.timeOptions = timeOptions;

    }

    @Override
    public final TrialNotificationConfig createNotification(@NonNull LocalizedContext context,
                                                            @NonNull TrialItem<FeatureName> feature,
                                                            @NonNull TrialRepositoryBase logic) {

        TrialNotificationConfig request;

        FeatureEntry options = this.timeOptions.get(feature.entity);

        // A feature that was never registered with a title falls through to the null result.
        if (options != null) {

            final boolean expired = feature.isExpired();

            // Both resource ids are chosen by the same expired flag, so the title and the message
            // always come from the same branch.
            final @StringRes int titleId =
                    (
                            (expired) ?
                                    this.notificationOptions.smallIconId :
                                    this.notificationOptions.trialEndedTextId
                    );

            final @StringRes int messageId =
                    (
                            (expired) ?
                                    this.notificationOptions.contentTitleId :
                                    this.notificationOptions.buyTextId
                    );

            // The title gets the feature's text as its format argument. The message gets the
            // hasher value divided by 1440 and rounded; for example, 4320 gives "3" and 2000 gives
            // "1".
            @NonNull String title = context.getString(titleId, options.source.getText());

            // minutes converted to days
            @NonNull String message = context.getString(messageId, String
                    .valueOf(Math.round(
                            logic.hasher.hashEntity(feature.entity)
                                    / 1440.0F
                    ))
            );

            // The entity's string form is passed as the identifier and the title is passed twice.
            // The notification id is the base plus the entry index; for example, 7654 + 2 gives
            // 7656.
            request = new TrialNotificationConfig(
                    this.notificationOptions.activityClass,
                    feature.entity.toString(),
                    this.notificationOptions.largeIcon,
                    title,
                    title,
                    message,
                    notificationOptions.notificationId + options.index
            );

            TrialAnalytics.AnalyticsSink analytics = TrialAnalytics.analyticsSink;

            if (analytics != null) {

                // The static sink is cast to FeatureTimeSource, and its source to FeatureTimeMap
                // below, so a sink of any other type throws ClassCastException here.
                FeatureTimeSource theStateSource = ((FeatureTimeSource) analytics);

                // The analytics bundle is built only for expired trials.
                if ((feature.isExpired())
                    && (feature.entity instanceof FeatureName)) {

                    FeatureName theFeature = ((FeatureName) feature.entity);

                    FeatureTimeMap theMap = ((FeatureTimeMap) theStateSource.timeSource);

                    TimedFeature theEntry = theMap.timeMap.get(theFeature);

                    // A feature with no TimedFeature entry is reported with a duration of 0.
                    long theDuration = ((theEntry != null) ? theEntry.timeLimit : 0L);

                    EventBus.getInstance();

                    String trialTypeName = feature.trialType.name;
                    String featureName = theFeature.toString();

                    Bundle bundle = new Bundle();
                    bundle.putString("PDAHPC_ID", String.valueOf(theDuration));
                    // Null type or feature names are left out of the bundle instead of being
                    // stored as null.
                    if (trialTypeName != null) {
                        bundle.putString("TRIAL_TYPE", trialTypeName);
                    }
                    if (featureName != null) {
                        bundle.putString("FEATURE_NAME", featureName);
                    }
                }
            }

        } else {

            // Features missing from timeOptions produce a null configuration.
            request = null;

        }

        return request;

    }

}
