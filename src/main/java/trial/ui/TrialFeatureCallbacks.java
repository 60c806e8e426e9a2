package trial.ui;

import android.content.Context;

import com.galmefen.dictionary_manager.FeatureName;

import java.util.ArrayList;
import java.util.TreeSet;

import app.products.ProductStore;
import app.trial4.TrialAnalytics;
import app.trial4.TrialRegistry;
import app.trial4.TrialType;
import app.util.AppUtils;

/**
 * The trial callbacks the program registers (ServiceRegistry.dataSourceAdapter wraps them for
 * ParagonDictionaryManager).
 */
public final class TrialFeatureCallbacks {
    private TrialFeatureCallbacks() {
    }

    /**
     * The default options: the trial settings are collected by TrialOptions. The trial manager
     * they configure is DefaultNorviVia over the trial core (trial.core), with one trial type of
     * FeatureName (its version the loader base id) and its repository, WordbaseTrial: the
     * licence server's trials of the features, each as long as onTrialReady gave, stored in the
     * repository's preferences, with the notifications of FeatureNotificationFactory.
     */
    public static final class DefaultCallbacks extends TrialOptions {
        @Override
        public NorviVia createManager(Context context) {
            // One trial type of FeatureName: a later manager keeps the one registered first.
            ArrayList<TrialType> registered = TrialType.getTypesForClass(FeatureName.class);
            TrialType<FeatureName> trialType = registered.isEmpty()
                    ? new TrialType<>(loaderBaseId != null ? loaderBaseId : 0) : registered.get(0);
            TrialType.register(trialType);
            TrialAnalytics.analyticsSink = new FeatureTimeSource(new FeatureTimeMap(featureProlongations));
            DefaultNorviVia manager = new DefaultNorviVia(this);
            FeatureNotificationFactory notifications = new FeatureNotificationFactory(purchaseInfoGetter, manager.trialStore,
                    notificationOptions, loaderBaseId != null ? loaderBaseId : 0, featureOptions);
            WordbaseTrial repository = new WordbaseTrial(trialType, new AppUtils(), new ProductStore(featureProlongations),
                    new TreeSet<>(featureProlongations.keySet()), notifications);
            synchronized (TrialRegistry.class) {
                TrialRegistry.registry.put(trialType, repository);
            }
            return manager;
        }
    }
}
