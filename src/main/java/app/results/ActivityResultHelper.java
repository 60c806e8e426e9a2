package app.results;

import android.content.Intent;

/**
 * Passes an activity result on to a screen other than the one that received it.
 */
public final class ActivityResultHelper {
    private ActivityResultHelper() {
    }

    public interface Listener {
        void onActivityResultForwarded(int requestCode, int resultCode, Intent data);
    }
}
