package com.galmefen.quiz.migration;

import h0.g_2;
import h0.o_2;

/**
 * Removes every quizItems row; with no WHERE clause, nothing is kept.
 */
public final class DeleteQuizItemsQuery extends o_2 {
    public DeleteQuizItemsQuery(g_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM quizItems";
    }
}
