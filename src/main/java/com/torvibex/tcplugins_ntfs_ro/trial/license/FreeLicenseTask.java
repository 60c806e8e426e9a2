/*
 * Activates a free licence for one SKU in two stages, first with master true and then false, and
 * keeps the first licence record returned in resultHolder[0]. Each stage starts a SignalR probe
 * through CommunicatorLicenseRequestResultGetter and a LicenseRequest on its own thread, and waits
 * on the result holder they share. Both also share a FreeLicenseRequest and a connection-failure
 * flag. After the wait, both are stopped and the stage's result is logged.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import google.auth.UserData;
import com.galmefen.engine.rx.deserializearticle.ArticleEntry;
import logging.LogHelper;
import article.spec.ArticleSpec;
import app.ui.BackgroundTaskRunner;
import shdd.android.components.lowcode.LslApi;
import shdd.android.components.lowcode.LslException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FreeLicenseTask<User extends UserData> extends ActivationTask<User> {
    public final ArticleSpec[] resultHolder;
    public final String sku;

    public FreeLicenseTask(
        String sku,
        ArticleSpec[] resultHolder
    ) {
        this.sku = sku;
        this.resultHolder = resultHolder;
    }

    @Override
    public final void execute(Context context, LslApi activationManager)
            throws LslException {
        final Context appContext = context.getApplicationContext();
        final String packageName = appContext.getPackageName();
        // Sent to the hub as appVersion; it stays "unknown" when the package lookup fails.
        String appVersion = "unknown";
        try {
            // Exceptions are ignored, the version stays "unknown".
            PackageInfo pInfo = appContext.getPackageManager().
                getPackageInfo(packageName, 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {}
        LogHelper.logMessage(
            "Activate free license started for sku " + sku + ".", null
        );

        // Both stages always run; a non-empty result from stage 2 replaces the one stored by stage
        // 1.
        final List<Boolean> testMasters = Arrays.asList(true, false);
        for (final Boolean master: testMasters) {
            LogHelper.logMessage("Stage " + (master ? 1 : 2) + "/2: " +
                    (master ? "master license" : "license") + ".", null);
            final U1.c_2<List<ArticleSpec>> resultFuture = new U1.c_2<>();
            final AtomicBoolean connectionFailed = new AtomicBoolean(false);
            final FreeLicenseRequest freeLicenseRequest =
                new FreeLicenseRequest(context, activationManager, master, sku);
            // The master flag is passed as the getter's useCache argument, the SKU as its userId
            // and the package name as its appType.
            final CommunicatorLicenseRequestResultGetter probe =
                new CommunicatorLicenseRequestResultGetter(context, activationManager, master, sku,
                        freeLicenseRequest, resultFuture, packageName, appVersion, connectionFailed);
            final LicenseRequest request =
                new LicenseRequest(context, activationManager, master, sku,
                    freeLicenseRequest, resultFuture, connectionFailed);

            // Probe start
            synchronized (probe) {
                probe.reconnectAllowed = true;
                connectionFailed.set(false);
                // A zero delay queues the probe's task to run as soon as the shared scheduler
                // thread is free.
                probe.scheduleReconnect(0);
            }

            // Remote invoker start
            if (request.notStarted) {
                // Cleared before the thread starts, so this stage's request is started only once.
                request.notStarted = false;
                new Thread(new BackgroundTaskRunner(4, request)).start();
            }

            List<ArticleSpec> result = null;
            try {
                result = resultFuture.get();
            } catch (InterruptedException ex) {
                // An interrupt leaves result null, so the stage logs that no final result is ready
                // and the loop goes on.
                LogHelper.logMessage("Interrupted.", null);
            } catch (ExecutionException ex) {
                LogHelper.logMessage("Error while waiting.", ex);
                // An LslException cause ends the whole task once the finally block has stopped the
                // probe and the request, so stage 2 is skipped when stage 1 fails this way.
                if (ex.getCause() instanceof LslException) {
                    throw (LslException) ex.getCause();
                }
            } finally {
                // Probe stop
                probe.disableAndDisconnect();
                // LicenseRequest stop
                synchronized (request) {
                    request.stopped = true;
                }
            }
            String message = "Final result not ready.";
            if (result != null && !result.isEmpty()) {
                resultHolder[0] = result.get(0);
                try {
                    String linkage = "empty";
                    StringBuilder builder = new StringBuilder();
                    for (ArticleEntry item :
                            resultHolder[0].items) {
                        if (builder.length() > 0) {
                            builder.append(", ");
                        }
                        builder
                            .append("{\"sku\" : \"")
                            .append((String) item.sku)
                            .append("\", \"expirationDate\": \"")
                            .append((String) item.expirationDate)
                            .append("\"}");
                    }
                    int len = builder.length();
                    // Example: items with SKUs a and b give [{"sku" : "a", "expirationDate": "…"},
                    // {"sku" : "b", …}]; with no items the log shows empty.
                    if (len > 0) {
                        linkage = builder.insert(0, '[').append(']').toString();
                    }
                    message =
                        "Final result: " + linkage + ".";
                }
                catch (Exception ex)  { message = "Final result: error."; }
            }
            LogHelper.logMessage(message, null);
        }
    }
}
