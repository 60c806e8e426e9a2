/*
 * Adapter item-click listener that forwards the clicked WotDItem to the held fragment's
 * onWordSelected.
 */
package com.galmefen.word_of_day;

final class WordClickListener implements WotdAdapter.ItemClickListener {

    private final WotDListFragment fragment;

    WordClickListener(WotDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(WotDItem model) {
        fragment.onWordSelected(model);
    }
}
