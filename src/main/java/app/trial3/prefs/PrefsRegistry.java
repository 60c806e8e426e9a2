package app.trial3.prefs;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Set;

/**
 * The preferences file that holds each user's trial items (named prefsName, one per user through
 * AppUtils.getPreferences) and who listens to it: per user the loaders' change callbacks
 * (userSets) and the one preferences listener that tells them (userListeners).
 */
public class PrefsRegistry {

    public static final HashMap<Object, Set<ChangeCallback>> userSets = new HashMap<>();
    public static final HashMap<Object, PrefsChangeListener> userListeners = new HashMap<>();

    public final String prefsName;

    public PrefsRegistry(String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * Registered on one user's trial items preferences; tells that user's change callbacks.
     */
    public static final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        public Object user;

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            Set<ChangeCallback> callbacks = userSets.get(user);
            if (callbacks != null) {
                for (ChangeCallback callback : callbacks.toArray(new ChangeCallback[0])) {
                    callback.onChange();
                }
            }
        }
    }
}
