package com.galmefen.quiz;

/**
 * Entries of the quiz menu; QuizMenuAdapter branches on the ordinal, so the order is fixed.
 */
public enum QuizMenuItemType {
    TAKE_QUIZ,
    STATISTIC,
    ACHIEVEMENT,
    CLEAR_PROGRESS
}
