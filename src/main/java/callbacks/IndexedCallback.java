package callbacks;

import android.content.Context;

import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.LicenseManager;

import app.license2.LicenseManagerImpl;
import errors.LicenseError;
import sources.LicenseSource;

/**
 * A licence source callback of LicenseManagerImpl; the index names the operation it ends.
 * 5: a consumption. Errors go to the error notifiers, and the features are updated again since the
 * consumed purchase no longer counts.
 */
public final class IndexedCallback implements LicenseSource.Callback {
    public final int index;
    public final LicenseManagerImpl manager;
    public final Context context;

    public IndexedCallback(int index, LicenseManagerImpl manager, Context context) {
        this.index = index;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onResult(LicenseError error, LicenseFeature[] features) {
        switch (index) {
            case 5:
                if (error != null) {
                    manager.notifyUpdateListeners(LicenseManager.OperationType.UPDATE_FEATURES, new LicenseError[]{error});
                }
                manager.update(context);
                return;
            default:
                throw new IllegalStateException("Unknown callback " + index);
        }
    }
}
