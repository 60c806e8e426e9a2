/*
 * Dialog click listener that forwards each click, together with the dictionary entry and key it
 * was created with, to SubscriptionHelper.onDialogClick.
 */
package com.galmefen.dictionary_manager_ui_oald10;

import android.content.DialogInterface;
import androidx.annotation.NonNull;

import com.galmefen.dictionary_manager.DictionaryEntry;

final class ClickHandler implements DialogInterface.OnClickListener {
    private final SubscriptionHelper host;
    private final DictionaryEntry entry;
    private final String key;

    ClickHandler(@NonNull SubscriptionHelper host, @NonNull DictionaryEntry entry, @NonNull String key) {
        this.host = host;
        this.entry = entry;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the index of the pressed button are passed through unchanged.
        this.host.onDialogClick(this.entry, this.key, dialog, which);
    }
}
