package com.torvibex.tcplugins_ntfs_ro.trial.controller.online.alarm;

import androidx.core.app.JobIntentService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import compat.PendingIntentFlags;
import app.trial4.TrialChecker;

public class UpdateServerReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A boot broadcast only re-arms the alarm. Any other broadcast, including the alarm
        // itself, may start an update run.
        scheduleUpdates(context, Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()));
    }

    /**
     * Starts the update service when a trial is active and this is not a boot broadcast.
     * Otherwise enables or disables this receiver and its 3-hour alarm to match the trial state.
     * @param context current context.
     * @param bootCompleted true if called after boot completed broadcast received.
     */
    public static void scheduleUpdates(Context context, boolean bootCompleted) {
        final boolean isTrial = TrialChecker.hasActiveTrial(context);
        // On boot no update runs even during a trial. Only the alarm is registered again, because
        // AlarmManager alarms do not survive a reboot.
        if (!bootCompleted && isTrial) {
            JobIntentService.enqueueWork(context, UpdateServerService.class, 1002,
                    new Intent(context, UpdateServerService.class));
        } else {
            alarmScheduler.onTrialChecked(context, isTrial);
        }
    }

    /**
     * Keeps this receiver's enabled state and the 3-hour alarm in line with the trial state. A
     * disabled receiver also gets no boot broadcasts.
     */
    public static final TrialChecker.TrialCheckListener alarmScheduler =
            new TrialChecker.TrialCheckListener() {
        @Override
        public void onTrialChecked(Context context, boolean isTrial) {
            // The first alarm is due 3 hours from now. For example, an elapsed time of 1,000 ms
            // gives 10,801,000 ms.
            final long start = (SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR * 3);
            // 1) Enable or disable our UpdateServerReceiver
            final ComponentName alarmReceiver = new ComponentName(context, UpdateServerReceiver.class);
            final PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(alarmReceiver,
                    isTrial ?
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            // 2) Setup or cancel the repeating alarm.
            final AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, UpdateServerReceiver.class);
            // The same request code and intent are used in both branches, so cancel() matches the
            // PendingIntent that was set earlier.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    5529, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntentFlags.IMMUTABLE);
            if (isTrial) {
                // ELAPSED_REALTIME does not wake the device; an alarm that falls due during sleep
                // is delivered on the next wake.
                alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, start,
                        AlarmManager.INTERVAL_HOUR * 3, pendingIntent);
            } else {
                alarmMgr.cancel(pendingIntent);
            }
        }
    };

    /**
     * Told whether a trial waits for the server's approval (TrialUpdateChecker).
     */
    public interface TrialStateListener {
        void onTrialStateChecked(Context context, boolean hasActiveTrial);
    }
}
