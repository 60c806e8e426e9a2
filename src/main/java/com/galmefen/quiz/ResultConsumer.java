/*
 * Menu click listener that passes each clicked QuizMenuItem to the given QuizListFragment through
 * handleMenuAction.
 */
package com.galmefen.quiz;

final class ResultConsumer implements QuizMenuAdapter.OnItemClickListener {

    private final QuizListFragment target;

    ResultConsumer(QuizListFragment target) {
        this.target = target;
    }

    @Override
    public void onItemClick(QuizMenuItem item) {
        target.handleMenuAction(item);
    }
}
