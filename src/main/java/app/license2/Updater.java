/*
 * Declares no methods of its own and carries UpdaterResult, the immutable outcome of one feature
 * refresh: the resulting map, the errors collected and whether any source merged into the map.
 */
package app.license2;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.license_manager_api.LicenseFeature;

import java.util.Arrays;
import java.util.Map;

import errors.LicenseError;

public interface Updater {
   public static final class UpdaterResult {
      public final Map<FeatureName, LicenseFeature> featureMap;
      public final LicenseError[] errors;
      public final boolean hasChanges;

      /**
       * Result for a refresh that did nothing: with no errors and no changes, UpdateThread neither
       * notifies anyone nor replaces the map.
       */
      public UpdaterResult(Map<FeatureName, LicenseFeature> featureMap) {
         this.featureMap = featureMap;
         this.errors = new LicenseError[0];
         this.hasChanges = false;
      }

      public UpdaterResult(Map<FeatureName, LicenseFeature> featureMap, LicenseError[] errors, boolean hasChanges) {
         this.featureMap = featureMap;
         this.errors = errors;
         this.hasChanges = hasChanges;
      }

      @Override
      public final String toString() {
         // An empty result prints as UpdaterResult{featureMap={}, errors=[], hasChanges=false}.
         StringBuilder builder = new StringBuilder();
         builder.append("UpdaterResult{featureMap=");
         builder.append(this.featureMap);
         builder.append(", errors=");
         builder.append(Arrays.toString(this.errors));
         builder.append(", hasChanges=");
         builder.append(this.hasChanges);
         builder.append('}');
         return builder.toString();
      }
   }
}
