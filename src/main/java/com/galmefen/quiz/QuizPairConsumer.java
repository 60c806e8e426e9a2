package com.galmefen.quiz;

import android.util.Pair;

import app.hint.HintType;
import app.hint.PendingHint;

import io.reactivex.functions.Consumer;

/**
 * Hands each hint request of the quiz to the quiz screen.
 */
final class QuizPairConsumer implements Consumer<Pair<HintType, PendingHint>> {
    private final QuizActivity activity;

    QuizPairConsumer(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Pair<HintType, PendingHint> entry) {
        activity.onEntryChanged(entry);
    }
}
