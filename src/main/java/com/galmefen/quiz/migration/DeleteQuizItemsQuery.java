/*
 * Shared Room statement that deletes every row of quizItems; QuizMigrationDaoImpl creates one per
 * database instance.
 */
package com.galmefen.quiz.migration;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteQuizItemsQuery extends SharedSQLiteStatement {
    public DeleteQuizItemsQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM quizItems";
    }
}
