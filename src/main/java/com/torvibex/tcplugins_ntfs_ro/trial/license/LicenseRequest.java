package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import callbacks.ResultCallback;
import article.spec.ArticleSpec;
import shdd.android.components.lowcode.LslApi;

/**
 * A license request plus state flags. busy is shared with whoever created the request; notStarted
 * starts true and stopped starts false.
 */
public final class LicenseRequest extends LicenseRequestBase {

    public final AtomicBoolean busy;
    public boolean notStarted = true;
    public boolean stopped = false;

    public LicenseRequest(
        Context context, LslApi activationManager, boolean useCache, String userId,
        FreeLicenseRequest userData, ResultCallback<List<ArticleSpec>> resultCallback,
        AtomicBoolean busy) {
        super(context, activationManager, useCache, userId, userData, resultCallback);
        this.busy = busy;
    }

}
