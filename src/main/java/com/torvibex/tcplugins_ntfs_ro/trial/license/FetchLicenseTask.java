/*
 * Fetches one licence record for a single SKU through LslApi.fetchOne and stores it in slot 0 of
 * the caller's array, which serves as the output holder.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;

import google.auth.UserData;
import article.spec.ArticleSpec;
import shdd.android.components.lowcode.LslApi;

public final class FetchLicenseTask<User extends UserData> extends ActivationTask<User> {
    public final ArticleSpec[] resultHolder;
    public final String sku;

    public FetchLicenseTask(String sku, ArticleSpec[] resultHolder) {
        this.sku = sku;
        this.resultHolder = resultHolder;
    }

    @Override
    public final void execute(Context context, LslApi activationManager) {
        resultHolder[0] = LslApi.fetchOne(context, sku);
    }
}
