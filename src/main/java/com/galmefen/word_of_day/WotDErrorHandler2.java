/*
 * Works at two points, chosen by the type of target. On a WotDManager, apply is the error-resume
 * step of the list download: a 504 HTTP error is retried as a normal download, and any other error
 * is passed on. On a WotDListFragment, accept takes the loading flag and disables the refresh menu
 * item and shows the progress bar while loading is true.
 */
package com.galmefen.word_of_day;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import app.ipc.RxAdapter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleError;

public final class WotDErrorHandler2 implements Function, Consumer {
    public final Object target;

    public WotDErrorHandler2(Object target) {
        this.target = target;
    }

    @Override
    public Object apply(Object value) {
        Object result;
        Throwable exception = (Throwable) value;
        WotDManager wotDManager = (WotDManager) this.target;

        // Errors that are not HTTP errors become an error Single carrying the same exception, so
        // the chain fails unchanged.
        if (!(exception instanceof retrofit2.HttpException)) {
            ObjectHelper.requireNonNull(exception, "exception is null");
            result = new SingleError<>(Functions.justCallable(exception));
        } else if (((retrofit2.HttpException) exception).code() == 504) {
            // A 504 answer falls back to a regular download.
            result = wotDManager.service.downloadWotDListFile(WotDManager.CACHE_CONTROL).map(new RxAdapter(6));
        } else {
            // HTTP errors other than 504 are also passed through unchanged.
            ObjectHelper.requireNonNull(exception, "exception is null");
            result = new SingleError<>(Functions.justCallable(exception));
        }
        return result;
    }

    @Override
    public void accept(Object value) throws Exception {
        Boolean bool = (Boolean) value;
        WotDListFragment wotDListFragment = (WotDListFragment) this.target;

        // The menu item is stored only once onPrepareOptionsMenu has run, so before that only the
        // progress bar is updated.
        MenuItem menuItem = wotDListFragment.refreshMenuItem;
        boolean enabled = !bool.booleanValue();
        if (menuItem != null) {
            MenuItem findItem = menuItem.setEnabled(enabled);
            // The icon is copied through its constant state and mutated, so the alpha change does
            // not reach other users of the same drawable.
            Drawable icon = findItem.getIcon().getConstantState().newDrawable().mutate();
            Drawable drawable = icon;
            findItem.setIcon(drawable);
            // Full opacity when enabled, and alpha 66 out of 255 while loading.
            findItem.getIcon().setAlpha(enabled ? 255 : 66);
        }
        wotDListFragment.progressBar.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
    }
}
