package com.galmefen.quiz;

import java.io.Serializable;

/**
 * Result of one quiz category: how many of its questions were answered correctly. Stored under
 * QUIZ_PROGRESS_LIST_KEY and read from the quiz page's progress JSON.
 */
public final class QuizProgress implements Serializable {
    private final String id;
    private final String title;
    private final int total;
    private final int correct;

    public QuizProgress(String id, String title, int total, int correct) {
        this.id = id;
        this.title = title;
        this.total = total;
        this.correct = correct;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public int getCorrect() {
        return correct;
    }
}
