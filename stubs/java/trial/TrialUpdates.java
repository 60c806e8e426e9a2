package trial;

import android.content.Context;

import app.trial4.TrialChecker;

/**
 * Replacement of the trial library's update scheduling: the scheduler that is told whether a
 * trial is waiting for the server (UpdateServerReceiver.alarmScheduler keeps the 3-hour check on
 * while one is).
 */
public final class TrialUpdates {

    public interface AlarmScheduler extends TrialChecker.Callbacks {
        void onTrialChecked(Context context, boolean isTrial);
    }

    public static volatile AlarmScheduler alarmScheduler;

    private TrialUpdates() {
    }
}
