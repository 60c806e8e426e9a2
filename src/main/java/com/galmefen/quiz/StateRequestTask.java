package com.galmefen.quiz;

/**
 * Sends the quiz state to the page on the UI thread.
 */
final class StateRequestTask implements Runnable {
    private final QuizActivity.QuizInterface bridge;

    StateRequestTask(QuizActivity.QuizInterface bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.sendStateToPage();
    }
}
