/*
 * Holds the inputs of one licence request: context, server API, cache flag, user id, free-licence
 * request data, and the callback that receives the resulting ArticleSpec list. Every field is
 * final and set once in the constructor. LicenseRequest adds its mutable state flags on top of
 * these.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;

import java.util.List;

import callbacks.ResultCallback;
import article.spec.ArticleSpec;
import shdd.android.components.lowcode.LslApi;

public abstract class LicenseRequestBase {

    public final Context context;
    public final LslApi activationManager;
    public final boolean useCache;
    public final String userId;
    public final FreeLicenseRequest userData;
    public final ResultCallback<List<ArticleSpec>> resultCallback;

    public LicenseRequestBase(
        Context context, LslApi activationManager, boolean useCache, String userId,
        FreeLicenseRequest userData, ResultCallback<List<ArticleSpec>> resultCallback) {
        this.context = context;
        this.activationManager = activationManager;
        this.useCache = useCache;
        this.userId = userId;
        this.userData = userData;
        this.resultCallback = resultCallback;
    }

}
