package com.galmefen.quiz;

import io.reactivex.functions.Consumer;

/**
 * Hands each change of the sound playing state to the quiz screen.
 */
final class QuizBooleanConsumer implements Consumer<Boolean> {
    private final QuizActivity activity;

    QuizBooleanConsumer(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean playing) {
        activity.setSoundPlaying(playing);
    }
}
