/*
 * Forwards each emitted achievement list, unchanged, to the achievements screen's showAchievements
 * on whatever thread the stream delivers it.
 */
package com.galmefen.quiz;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Hands each achievement list to the achievements screen.
 */
final class AchievementListConsumer implements Consumer<List> {
    /**
     * Held strongly, so the screen stays reachable as long as the subscription holding this
     * consumer lives.
     */
    private final QuizAchievementActivity activity;

    AchievementListConsumer(QuizAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List achievements) {
        activity.showAchievements(achievements);
    }
}
