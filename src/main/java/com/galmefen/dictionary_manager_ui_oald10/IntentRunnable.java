/*
 * Runnable that calls BuyActivityOald.processIntent with the stored intent, which may be null.
 * BuyActivityOald posts it to a Handler to defer intent handling.
 */
package com.galmefen.dictionary_manager_ui_oald10;

import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class IntentRunnable implements Runnable {
    private final BuyActivityOald activity;
    private final Intent intent;

    IntentRunnable(@NonNull BuyActivityOald activity, @Nullable Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.activity.processIntent(this.intent);
    }
}
