/*
 * Runs the unapproved-update requests of every trial type as queued background work and counts
 * them until each one finishes. onHandleWork gives each trial type one Registration, which builds
 * that type's data source adapter and adds this service to its callbacks. It then starts each
 * request from getUnapprovedItems and raises that type's refCount once per request. onResult and
 * onError lower the count for their trial type, and refreshRegistrations drops every registration
 * whose count has reached zero. startIntent blocks a new run until the registrations map is empty.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.controller.online.alarm;

import androidx.core.app.JobIntentService;

import android.content.Intent;

import google.auth.UserData;
import datasource.BaseDataSource;
import datasource.DataSource;
import app.trial4.TrialRegistry;
import app.trial4.TrialType;
import app.trial4.TrialTypeProvider;
import app.update.approval.UnapprovedUpdatesLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class UpdateServerService extends JobIntentService
        implements DataSource.Callback<TrialTypeProvider<? extends Serializable>> {
    public static final class Registration {
        public final DataSource<? extends UserData, ? extends Serializable> source;

        /**
         * Number of started requests of this source that have not yet reported a result or an
         * error; the callbacks never lower it below zero.
         */
        public int refCount;

        public Registration(TrialType<? extends Serializable> trialType,
                     DataSource.Callback<TrialTypeProvider<? extends Serializable>> callback) {
            source = TrialRegistry.getRepository(trialType).createAdapter();
            ((BaseDataSource)source).callbacks.add(callback);
            refCount = 0;
        }
    }

    public Intent startIntent = null;

    public final HashMap<TrialType, Registration> registrations = new HashMap<>();

    /**
     * Starts the unapproved update requests of every trial type,
     * unless a previous start is still being processed.
     *
     * @param startIntent start intent object.
     */
    @Override
    public final void onHandleWork(Intent startIntent) {
        // While an earlier run still has requests outstanding, the new work item is dropped, not
        // queued.
        if (this.startIntent != null) {
            return;
        }
        this.startIntent = startIntent;

        // Check for updates.
        final TrialType[] trialTypes = TrialType.getAllTypes().toArray(new TrialType[0]);
        for (TrialType trialType : trialTypes) {
            Registration registration = registrations.get(trialType);
            if (registration == null) {
                registration = new Registration(trialType, this);
                registrations.put(trialType, registration);
            }
            ArrayList<DataSource.Request> result =
                ((UnapprovedUpdatesLoader) registration.source)
                        .getUnapprovedItems(this);
            if (!result.isEmpty()) {
                for (DataSource.Request item: result) {
                    // Raised before load, so a callback that arrives during load already finds the
                    // count raised.
                    ++registration.refCount;
                    item.load(this);
                }
            }
        }
        // Removes the types that started no request. Example: types with zero and three requests
        // leave only the second registered, with refCount 3. If no type started any request, the
        // map empties and startIntent is cleared at once.
        refreshRegistrations();
    }

    @Override
    public final void onResult(TrialTypeProvider<? extends Serializable> provider) {
        final TrialType trialType = provider.getTrialType();
        Registration registration = registrations.get(trialType);
        if (registration != null && registration.refCount > 0) {
            --registration.refCount;
        }
        refreshRegistrations();
    }

    @Override
    public final void onError(TrialType trialType, Exception error) {
        Registration registration = registrations.get(trialType);
        if (registration != null && registration.refCount > 0) {
            --registration.refCount;
        }
        refreshRegistrations();
    }

    public final void refreshRegistrations() {
        // Clean up finished registrations.
        HashSet<TrialType> complete = new HashSet<>(registrations.keySet());
        for (TrialType trialType : complete) {
            Registration registration = registrations.get(trialType);
            // A zero count means every request of this type has answered, so its adapter no longer
            // calls back into this service.
            if (registration != null && registration.refCount <= 0) {
                ((BaseDataSource)registration.source).callbacks.remove(this);
                registrations.remove(trialType);
            }
        }
        if (registrations.isEmpty() && startIntent != null) {
            startIntent = null;
        }
    }
}
