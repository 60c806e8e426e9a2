/*
 * Runs the DAO's deleteQuizItemsQuery once inside a Room transaction and returns null, so the
 * delete can be handed to anything that accepts a Callable.
 */
package app.quiz.tasks;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.galmefen.quiz.migration.QuizMigrationDaoImpl;

public final class MigrationTransactionCallable implements Callable
{
  public final QuizMigrationDaoImpl migration;

  public MigrationTransactionCallable(QuizMigrationDaoImpl migration)
  {
    this.migration = migration;
  }

  @Override
  public final Object call()
  {
    // Runs the shared delete statement inside a database transaction
    QuizMigrationDaoImpl migration = this.migration;
    SharedSQLiteStatement query = migration.deleteQuizItemsQuery;
    SupportSQLiteStatement statement = query.acquire();
    RoomDatabase database = migration.database;
    database.beginTransaction();
    try
    {
      statement.executeUpdateDelete();
      // Reached only when the delete did not throw; otherwise endTransaction below rolls back, the
      // statement is still released, and the exception propagates.
      database.setTransactionSuccessful();
    }
    finally
    {
      database.endTransaction();
      query.release(statement);
    }
    return null;
  }
}
