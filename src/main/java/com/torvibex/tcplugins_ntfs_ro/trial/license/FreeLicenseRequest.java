/*
 * Encodes the activation request for one SKU with encodeList at most once per instance and returns
 * the cached string on later calls; the instance lock makes concurrent callers share one encoding.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;

import logging.LogHelper;
import shdd.android.components.lowcode.LslApi;
import shdd.android.components.lowcode.LslException;

import java.util.Collections;
import java.util.List;

/**
 * Caches the free license activation result.
 */
public final class FreeLicenseRequest {
    public final LslApi activationManager;
    public final Context context;
    public final boolean master;
    public final String sku;
    public String cachedResult = null;

    public FreeLicenseRequest(Context context,
                       LslApi activationManager,
                       boolean master,
                       String sku) {
        this.context = context;
        this.activationManager = activationManager;
        this.master = master;
        this.sku = sku;
    }

    public final String activate() throws LslException {
        synchronized (this) {
            // A failed encodeList leaves the cache null, so the next call to activate tries again.
            if (cachedResult == null) {
                LogHelper.logMessage("Free license activation called.", null);
                List<String> skus = Collections.singletonList(sku);
                cachedResult = activationManager.encodeList(
                    skus, master, context
                );
            }
            return cachedResult;
        }
    }
}
