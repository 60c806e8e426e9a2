package app.trial4;

import android.content.Context;

import app.update.approval.UnapprovedUpdatesLoader;
import google.auth.UserData;

import java.io.Serializable;
import java.util.Collection;

/**
 * Checks whether the updates loader of any registered trial type has unapproved items.
 */
public final class TrialChecker {

    public interface TrialCheckListener extends trial.TrialUpdates.AlarmScheduler {
    }

    /**
     * Told of a check's outcome (trial.ui.TrialUpdateChecker; the trial library's update
     * scheduler is one).
     */
    public interface Callbacks {
    }

    public static TrialCheckListener callbacks;

    /**
     * Returns true at the first registered type whose loader has unapproved items. Every
     * registered type needs a repository in TrialRegistry, or getRepository throws
     * InvalidParameterException. A new loader is built per type on each call.
     */
    public static boolean hasActiveTrial(final Context appContext) {
        final Collection<TrialType<? extends Serializable>> all = TrialType.getAllTypes();
        for (final TrialType<? extends Serializable> trialType : all) {
            final TrialRepositoryBase<? extends UserData, ? extends Serializable> repository;
            repository = TrialRegistry.getRepository(trialType);
            final UnapprovedUpdatesLoader<?, ? extends Serializable> adapter;
            adapter = repository.createAdapter();
            if (!adapter.getUnapprovedItems(appContext).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
