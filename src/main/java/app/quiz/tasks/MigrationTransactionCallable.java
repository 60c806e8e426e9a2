package app.quiz.tasks;

import h0.g_2;
import h0.o_2;

import java.util.concurrent.Callable;

import l0.e_2;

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
    o_2 query = migration.deleteQuizItemsQuery;
    e_2 statement = query.a();
    g_2 database = migration.database;
    database.c();
    try
    {
      statement.c();
      database.n();
    }
    finally
    {
      // These run in the finally block, so the statement is handed back to the query even when
      // statement.c() throws.
      database.j();
      query.c(statement);
    }
    return null;
  }
}
