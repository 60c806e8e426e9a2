/*
 * Runs the DAO's deleteQuizParamsQuery once inside a Room transaction and returns null, using the
 * same acquire, begin, execute, commit, end and release order as the other delete callables.
 */
package app.quiz.tasks;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.galmefen.quiz.migration.QuizMigrationDaoImpl;

public final class TransactionCallable implements Callable {
    public final QuizMigrationDaoImpl migration;

    public TransactionCallable(QuizMigrationDaoImpl migration) {
        this.migration = migration;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement stmt = migration.deleteQuizParamsQuery.acquire();
        migration.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            migration.database.setTransactionSuccessful();
        } finally {
            // The transaction ends before the statement is released, and the finally block frees
            // the statement even when the delete throws and is rolled back.
            migration.database.endTransaction();
            migration.deleteQuizParamsQuery.release(stmt);
        }
        return null;
    }
}
