package app.products;

import java.io.Serializable;
import java.util.Map;

import config.TrialOptions;
import trial.ui.IdentifiedFeature;

/**
 * The products that have a trial (WordbaseTrial's options): each feature's trial length in
 * minutes, from the trials the trial callbacks collected (TrialOptions.featureProlongations).
 */
public final class ProductStore extends TrialOptions {

    public final Map<? extends Serializable, ? extends IdentifiedFeature> trials;

    public ProductStore(Map<? extends Serializable, ? extends IdentifiedFeature> trials) {
        this.trials = trials;
    }

    @Override
    public int hashEntity(Serializable entity) {
        IdentifiedFeature trial = trials.get(entity);
        return trial != null ? trial.id : 0;
    }
}
