package app.trial2;

/**
 * How a trial request goes on (DefaultTrialDelegate.startTrial): an active trial continues, an
 * inactive one starts anew.
 */
public final class TrialStartPolicy {

    public enum Mode {
        CONTINUE,
        START_NEW
    }

    private TrialStartPolicy() {
    }
}
