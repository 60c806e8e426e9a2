package app.quiz.tasks;

import java.util.concurrent.Callable;

import l0.e_2;

import com.galmefen.quiz.migration.QuizMigrationDaoImpl;

/**
 * Same transaction pattern as MigrationTransactionCallable, applied to deleteQuizParamsQuery.
 */
public final class TransactionCallable implements Callable {
    public final QuizMigrationDaoImpl migration;

    public TransactionCallable(QuizMigrationDaoImpl migration) {
        this.migration = migration;
    }

    @Override
    public final Object call() {
        e_2 stmt = migration.deleteQuizParamsQuery.a();
        migration.database.c();
        try {
            stmt.c();
            migration.database.n();
        } finally {
            // Runs even if stmt.c() throws, handing stmt back to deleteQuizParamsQuery.
            migration.database.j();
            migration.deleteQuizParamsQuery.c(stmt);
        }
        return null;
    }
}
