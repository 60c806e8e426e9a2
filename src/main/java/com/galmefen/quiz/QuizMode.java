package com.galmefen.quiz;

/**
 * The two kinds of achievement: "effort" (classic quizzes) and "expertise" (full questions).
 */
public enum QuizMode {
    QUIZZES,
    QUESTIONS
}
