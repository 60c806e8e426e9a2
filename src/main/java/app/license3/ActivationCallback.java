/*
 * Bridges the billing connection step of consumption to the activation work.
 * GooglePlayLicenseManager.consume registers it as the connection listener. onConnectionResult
 * then either starts an ArticleTask on a new thread with the stored manager, context, purchase and
 * callback, or reports a BillingUnavailableException to the callback with a null result.
 */
package app.license3;

import billing.BillingService;

import errors.BillingUnavailableException;

import sources.LicenseSource;

import android.content.Context;

import com.galmefen.article_manager.ArticleTask;
import com.galmefen.license_manager_api.Purchase;

/**
 * Continues activation once the billing connection attempt completes. The callback must be a
 * LicenseSource.Callback because it is cast back on both paths.
 */
public final class ActivationCallback  implements BillingService.ConnectionListener {
    public final  GooglePlayLicenseManager manager;
    public final  Context context;
    public final LicenseSource.Callback callback;
    public final Purchase purchase;

    public ActivationCallback(GooglePlayLicenseManager manager, Context context, Purchase purchase, LicenseSource.Callback callback) {
        this.manager = manager;
        this.context = context;
        this.purchase = purchase;
        this.callback = callback;
    }

    @Override
    public final void onConnectionResult(boolean connected) {
        // Only a successful connection spawns the background task; the failure path reports on
        // whichever thread delivered the connection result.
        if (connected) {
            (new Thread(new ArticleTask(manager, context, purchase, (LicenseSource.Callback) callback, 1))).start();
        } else {
            ((LicenseSource.Callback) callback).onResult(new BillingUnavailableException(), null);
        }
    }
}
