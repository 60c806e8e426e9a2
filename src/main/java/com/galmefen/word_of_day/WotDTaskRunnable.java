/*
 * Runs one of two actions chosen by kind. Kind 0 makes the fragment's navigation buttons visible
 * again; any other kind disposes WotDManager's pending subscription if one is set. target must be
 * a WordOfDayFragment for kind 0 and a WotDManager otherwise, or the cast fails.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Action;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.CallbackCompletableObserver;

public final class WotDTaskRunnable implements Action {

    public final int kind;
    public final Object target;

    public WotDTaskRunnable(int i, Object o) {
        this.kind = i;
        this.target = o;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((WordOfDayFragment) this.target).setButtonsVisible(true);
                return;
            default:
                CallbackCompletableObserver pendingLoad = ((WotDManager) target).pendingSubscription;
                if (pendingLoad != null) {
                    DisposableHelper.dispose(pendingLoad);
                }
        }
    }
}
