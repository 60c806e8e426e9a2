package app.trial3.prefs;

/**
 * Told when a user's trial items preferences change (PrefsRegistry.PrefsChangeListener).
 */
public interface ChangeCallback {

    void onChange();
}
