/*
 * Shared Room statement that deletes every row of achievementItems; QuizMigrationDaoImpl creates
 * one per database instance.
 */
package com.galmefen.quiz.migration;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAchievementItemsQuery extends SharedSQLiteStatement {
    public DeleteAchievementItemsQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM achievementItems";
    }

}
