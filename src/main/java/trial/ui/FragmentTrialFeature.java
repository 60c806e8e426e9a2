package trial.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.k_2;

public final class FragmentTrialFeature extends TrialFeatureBase {

    public final k_2 fragmentManager;

    /**
     * Keeps the passed manager alongside the owner handed to the base class.
     */
    public FragmentTrialFeature(@NonNull Owner options, @NonNull k_2 fragmentManager) {
        super(options);
        this.fragmentManager = fragmentManager;
    }
}
