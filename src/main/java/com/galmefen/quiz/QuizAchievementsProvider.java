/*
 * Marker type with no members; QuizPresenterImpl.saveState casts it to QuizAchievementsGenerator.
 */
package com.galmefen.quiz;

public interface QuizAchievementsProvider {
}
