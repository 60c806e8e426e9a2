package changes;

import java.io.Serializable;

import app.trial4.TrialItem;
import app.trial4.TrialNotificationConfig;
import app.trial4.TrialRepositoryBase;
import localization.LocalizedContext;

/**
 * A source of changes to trial items.
 */
public final class ChangeSource {

    private ChangeSource() {
    }

    /**
     * Told about a trial item's change: makes the notification of a trial that runs out or has
     * ended (trial.ui.FeatureNotificationFactory).
     */
    public interface ChangeListener<Entity extends Serializable> {
        TrialNotificationConfig createNotification(LocalizedContext context, TrialItem<Entity> item, TrialRepositoryBase repository);
    }
}
