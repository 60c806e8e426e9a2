package com.torvibex.tcplugins_ntfs_ro.trial.notification;

import android.content.Intent;

import java.io.Serializable;

/**
 * The trial notifications' intents. Each intent's action is actionPrefix, a ".", then the trial
 * key's toString (NorviViaBase.getFeatureFromIntent reads the key back from it); the action is
 * part of Intent.filterEquals, so each key has its own alarm.
 */
public final class TrialNotificationService {

    public static final String actionPrefix = "com.torvibex.tcplugins_ntfs_ro.trial.notification.TRIAL";

    public static final String EXTRA_TRIAL_ITEM = "com.torvibex.tcplugins_ntfs_ro.trial.notification.TRIAL_ITEM";

    /**
     * Builds the trial notifications of the repositories; the repositories set it once.
     */
    public interface NotificationProvider {
    }

    public static volatile NotificationProvider notificationProvider;

    /**
     * Puts the key into the intent's action and the trial item, when there is one, into its
     * extras.
     */
    public static void putExtras(Intent intent, Serializable key, Serializable trialItem) {
        intent.setAction(actionPrefix + "." + key);
        if (trialItem != null) {
            intent.putExtra(EXTRA_TRIAL_ITEM, trialItem);
        }
    }

    /**
     * The extras of a trial's notification alarm (AppUtils.scheduleTrialNotification): the same
     * as putExtras.
     */
    public static void putTrialExtras(Intent intent, Serializable key, Serializable trialItem) {
        putExtras(intent, key, trialItem);
    }
}
