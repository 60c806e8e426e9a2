/*
 * Supplies a dictionary list item's size, purchased and trial texts from string resources.
 */
package com.galmefen.dictionary_manager;

import android.view.View;

import app.sources.SourceWrapper;

public class DictionaryItemTextBinder extends DictionaryItemBinder {
    public DictionaryItemTextBinder(View itemView, DictionaryCallbacks2 callbacks, BaseDictionaryAdapter.OnDictionaryClickListener listener) {
        super(itemView, callbacks, listener);
    }

    @Override
    public final String formatSize(long size) {
        return this.root.getResources().getString(2131820693, new Object[]{SourceWrapper.formatSize(size)});
    }

    @Override
    public final String getPurchasedText() {
        return this.root.getResources().getString(2131820729);
    }

    @Override
    public final String getTrialText(int trialDaysLeft) {
        // The count is divided by 1440 and rounded to the nearest whole number before formatting.
        // For example, 2160 gives 1.5, shown as 2, and any value under 720 gives 0.
        return this.root.getContext().getString(2131821039, new Object[]{Integer.valueOf(Math.round(((float) trialDaysLeft) / 1440.0f))});
    }
}
