/*
 * Forwards taps on a row's remove button to its ItemViewHolder, which asks the data source to
 * remove the entry for the adapter's dictionary.
 */
package com.galmefen.dictionary_manager_ui_oald10.adapter;

import android.view.View;

final class RemoveClickListener implements View.OnClickListener {

    private final DownloadAdapter.ItemViewHolder holder;

    RemoveClickListener(DownloadAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.onRemoveClicked(view);
    }
}
