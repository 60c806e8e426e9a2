/*
 * Shared Room statement that deletes every row of quizParam; QuizMigrationDaoImpl creates one per
 * database instance.
 */
package com.galmefen.quiz.migration;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteQuizParamsQuery extends SharedSQLiteStatement {
    public DeleteQuizParamsQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM quizParam";
    }
}
