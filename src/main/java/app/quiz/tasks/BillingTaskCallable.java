/*
 * With type 0, deletes rows through the achievement-item delete statement of the
 * QuizMigrationDaoImpl held as the payload, inside one Room transaction, and returns null; for any
 * other type, call throws IllegalArgumentException naming the type.
 */
package app.quiz.tasks;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.galmefen.quiz.migration.QuizMigrationDaoImpl;

/**
 * type 0 runs the achievement-item delete on a QuizMigrationDaoImpl. Any other type is Play
 * Billing's connection task, which stands in BillingTaskCallableRoles.
 */
public final class BillingTaskCallable implements Callable {

    public final int type;
    public final Object payload;

    public BillingTaskCallable(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0: {
                // A payload that is not a QuizMigrationDaoImpl fails here with ClassCastException.
                QuizMigrationDaoImpl m = (QuizMigrationDaoImpl) payload;
                // The statement is acquired before the transaction opens and released in finally
                // after endTransaction, so it goes back to the shared statement even when the
                // delete throws; in that case setTransactionSuccessful is skipped, endTransaction
                // rolls the delete back and the exception leaves call.
                SupportSQLiteStatement deleteStmt = m.deleteAchievementItemsQuery.acquire();
                m.database.beginTransaction();
                try {
                    deleteStmt.executeUpdateDelete();
                    m.database.setTransactionSuccessful();
                } finally {
                    m.database.endTransaction();
                    m.deleteAchievementItemsQuery.release(deleteStmt);
                }
                return null;
            }

            default:
                throw new IllegalArgumentException("type " + type);
        }
    }
}
