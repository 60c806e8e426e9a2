/*
 * RxJava action that, when run, calls showAudioButtons on the WordOfDayItemFragment passed at
 * construction.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Action;

final class FragmentDisposeAction implements Action {

    private final WordOfDayItemFragment fragment;

    FragmentDisposeAction(WordOfDayItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        fragment.showAudioButtons();
    }
}
