/*
 * Feature item store for FeatureName that keeps a reference to its owner. The nested Owner
 * interface declares no methods and is implemented by FeatureStateTracker.
 */
package trial.ui;

import androidx.annotation.NonNull;

import com.galmefen.dictionary_manager.FeatureName;

import app.trial3.FeatureItemsStore;

public abstract class TrialFeatureBase extends FeatureItemsStore<FeatureName> {

    public interface Owner {
    }

    public final Owner options;

    public TrialFeatureBase(@NonNull Owner options) {
        super();
        this.options = options;
    }

}
