/*
 * Forwards taps on a row's pause button to its ItemViewHolder, which asks the data source to pause
 * that entry's download.
 */
package com.galmefen.dictionary_manager_ui_oald10.adapter;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {

    private final DownloadAdapter.ItemViewHolder holder;

    PauseClickListener(DownloadAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.onPauseClicked(view);
    }
}
