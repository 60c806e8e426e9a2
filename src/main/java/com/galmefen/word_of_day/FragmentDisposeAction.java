package com.galmefen.word_of_day;

/**
 * Action that calls showAudioButtons on the given fragment.
 */
final class FragmentDisposeAction implements a.a.d.a_2 {

    private final WordOfDayItemFragment fragment;

    FragmentDisposeAction(WordOfDayItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a() {
        fragment.showAudioButtons();
    }
}
