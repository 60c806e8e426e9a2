package app.license3;

import activation.ActivationResultHandler;

import billing.BillingService;

import errors.BillingUnavailableException;

import licensing.ActivationProvider;

import android.content.Context;

import com.galmefen.article_manager.ArticleTask;
import com.galmefen.license_manager_api.Purchase;

/**
 * Continues activation once the billing connection attempt completes. The callback must be an
 * ActivationResultHandler because it is cast back on both paths.
 */
public final class ActivationCallback  implements BillingService.ConnectionListener {
    public final  GooglePlayLicenseManager manager;
    public final  Context context;
    public final ActivationProvider.ActivationListener callback;
    public final Purchase purchase;

    public ActivationCallback(GooglePlayLicenseManager manager, Context context, Purchase purchase, ActivationResultHandler callback) {
        this.manager = manager;
        this.context = context;
        this.purchase = purchase;
        this.callback = callback;
    }

    @Override
    public final void onConnectionResult(boolean connected) {
        // On success, activation runs on a separate thread. On failure,
        // BillingUnavailableException goes straight to the callback.
        if (connected) {
            (new Thread(new ArticleTask(manager, context, purchase, (ActivationResultHandler) callback, 1))).start();
        } else {
            ((ActivationResultHandler) callback).onFailure(new BillingUnavailableException());
        }
    }
}
