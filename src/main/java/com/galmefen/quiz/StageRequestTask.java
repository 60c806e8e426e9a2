package com.galmefen.quiz;

/**
 * Handles the page's stage request on the UI thread.
 */
final class StageRequestTask implements Runnable {
    private final QuizActivity.QuizInterface bridge;
    private final String stage;

    StageRequestTask(QuizActivity.QuizInterface bridge, String stage) {
        this.bridge = bridge;
        this.stage = stage;
    }

    @Override
    public void run() {
        bridge.handleStageRequest(stage);
    }
}
