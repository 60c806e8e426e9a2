package trial.ui;

import android.content.Context;

/**
 * The trial callbacks the program registers (ServiceRegistry.dataSourceAdapter wraps them for
 * ParagonDictionaryManager).
 */
public final class TrialFeatureCallbacks {

    private TrialFeatureCallbacks() {
    }

    /**
     * The default options: the trial settings are collected by TrialOptions. The trial manager
     * they configure is a NorviViaBase over the trial core (trial.core.TrialFeatureCore,
     * SignInTrialFeature), which is not in this tree, so its stand-in is made, which refuses.
     */
    public static final class DefaultCallbacks extends TrialOptions {

        @Override
        public NorviVia createManager(Context context) {
            return new RefusingTrialManager();
        }
    }
}
