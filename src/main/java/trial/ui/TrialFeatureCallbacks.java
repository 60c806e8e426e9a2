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
     * SignInTrialFeature), which is not in this tree, so none can be made here.
     */
    public static final class DefaultCallbacks extends TrialOptions {

        @Override
        public NorviVia createManager(Context context) {
            throw new UnsupportedOperationException("no trial manager: trial.core is missing");
        }
    }
}
