package com.galmefen.quiz.migration;

import h0.g_2;
import h0.o_2;

/**
 * Removes every achievementItems row; with no WHERE clause, nothing is kept.
 */
public final class DeleteAchievementItemsQuery extends o_2 {
    public DeleteAchievementItemsQuery(g_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM achievementItems";
    }

}
