/*
 * Trial feature store that keeps a Fragment alongside the owner stored by the base class.
 */
package trial.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public final class FragmentTrialFeature extends TrialFeatureBase {

    public final Fragment fragmentManager;

    public FragmentTrialFeature(@NonNull Owner options, @NonNull Fragment fragmentManager) {
        super(options);
        this.fragmentManager = fragmentManager;
    }
}
