package com.galmefen.quiz;

/**
 * One entry of the quiz menu: its texts, what it does, and whether it can be chosen.
 */
public final class QuizMenuItem {
    public final String title;
    public final String description;
    public final QuizMenuItemType type;
    public final boolean enabled;

    public QuizMenuItem(String title, String description, QuizMenuItemType type, boolean enabled) {
        this.title = title;
        this.description = description;
        this.type = type;
        this.enabled = enabled;
    }
}
