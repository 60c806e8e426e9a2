/*
 * Forwards taps on a row's download button to the ItemViewHolder that created this listener, which
 * then requests the download from the data source.
 */
package com.galmefen.dictionary_manager_ui_oald10.adapter;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {

    private final DownloadAdapter.ItemViewHolder holder;

    DownloadClickListener(DownloadAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.onDownloadClicked(view);
    }
}
