/*
 * Forwards each emitted list of progress sections, unchanged, to the statistics screen's
 * showStatistics.
 */
package com.galmefen.quiz;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Hands each progress list to the statistics screen.
 */
final class ProgressListConsumer implements Consumer<List> {
    /**
     * Held strongly, keeping the screen reachable while the subscription holding this consumer
     * lives.
     */
    private final QuizStatisticActivity activity;

    ProgressListConsumer(QuizStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List sections) {
        activity.showStatistics(sections);
    }
}
