package trial.core;

import android.content.Context;

import com.galmefen.dictionary_manager.FeatureName;

import java.util.ArrayList;

import app.trial4.TrialType;
import google.auth.GoogleCredentials;
import google.auth.GoogleSignInManager;

/**
 * Replacement of the trial library's core with Google sign-in, for one product type
 * (DefaultNorviVia.createDelegate): its trial type is the first registered for FeatureName, its
 * sign-in request a GoogleSignInManager with the core's request codes.
 */
public class SignInTrialFeature extends TrialFeatureCore<GoogleCredentials, FeatureName> {

    /** The request codes of a product type's trial, sign-in and authorisation results. */
    public static final int REQUEST_CODE_BASE = 0x5100;

    public final Object options;

    public SignInTrialFeature(Context context, int productType, Object stateTracker,
                              PendingIntentProvider pendingIntentFactory, Object options) {
        super(context, productType, firstType(),
                new GoogleSignInManager(REQUEST_CODE_BASE + productType * 4 + 1, REQUEST_CODE_BASE + productType * 4 + 2),
                REQUEST_CODE_BASE + productType * 4, REQUEST_CODE_BASE + productType * 4 + 3,
                stateTracker, pendingIntentFactory);
        this.options = options;
    }

    public static TrialType<FeatureName> firstType() {
        ArrayList<TrialType> types = TrialType.getTypesForClass(FeatureName.class);
        if (types.isEmpty()) {
            throw new IllegalStateException("no trial type for FeatureName is registered");
        }
        return types.get(0);
    }
}
