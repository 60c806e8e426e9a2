/*
 * Immutable, serializable record of one quiz achievement: its id, its title, the QuizMode it
 * belongs to and whether it is unlocked. It defines no equals or hashCode, so two instances
 * compare only by identity.
 */
package com.galmefen.quiz;

import java.io.Serializable;

/**
 * One achievement of the quiz, unlocked by the quiz page. Stored under QUIZ_ACHIEVEMENT_LIST_KEY.
 */
public final class QuizAchievement implements Serializable {
    private final String id;
    private final String title;
    private final QuizMode mode;
    private final boolean unlocked;

    /**
     * No argument is checked, so a null id, title or mode is stored as given and returned by its
     * getter.
     */
    public QuizAchievement(String id, String title, QuizMode mode, boolean unlocked) {
        this.id = id;
        this.title = title;
        this.mode = mode;
        this.unlocked = unlocked;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public QuizMode getMode() {
        return mode;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
