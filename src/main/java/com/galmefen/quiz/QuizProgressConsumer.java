/*
 * RxJava consumer that forwards each QuizProgress emission to the given QuizListFragment through
 * updateProgress.
 */
package com.galmefen.quiz;

import io.reactivex.functions.Consumer;

final class QuizProgressConsumer implements Consumer<QuizProgress> {

    private final QuizListFragment target;

    QuizProgressConsumer(QuizListFragment target) {
        this.target = target;
    }

    @Override
    public void accept(QuizProgress progress) {
        target.updateProgress(progress);
    }

}
