/*
 * Fetches the licence records for a set of SKUs through LslApi.fetchAll and hands them over by
 * replacing the contents of the list the caller passed in.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;

import google.auth.UserData;
import article.spec.ArticleSpec;
import shdd.android.components.lowcode.LslApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectLicensesTask<User extends UserData> extends ActivationTask<User> {
    public final List<ArticleSpec> result;
    public final Collection<String> skus;

    public CollectLicensesTask(List<String> skus, List<ArticleSpec> result) {
        this.skus = skus;
        this.result = result;
    }

    @Override
    public final void execute(Context context, LslApi activationManager) {
        // Cleared first, so records from an earlier run don't remain, even if fetchAll throws.
        result.clear();
        result.addAll(LslApi.fetchAll(skus, context));
    }
}
