/*
 * Room DAO over a per-dictionary legacy quiz database. Its two read methods wrap a SELECT in a
 * query callable that RxRoom re-runs as a Flowable. Its three delete methods wrap callables in
 * completables that run only when subscribed. The three shared delete statements are built once in
 * the constructor against the same database those callables use.
 */
package com.galmefen.quiz.migration;

import app.quiz.tasks.BillingTaskCallable;
import app.quiz.tasks.MigrationTransactionCallable;
import app.quiz.tasks.TransactionCallable;
import com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizMigrationDao;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.completable.CompletableFromCallable;

public final class QuizMigrationDaoImpl implements QuizMigrationDao {

    public final RoomDatabase database;

    public final DeleteAchievementItemsQuery deleteAchievementItemsQuery;

    public final DeleteQuizItemsQuery deleteQuizItemsQuery;

    public final DeleteQuizParamsQuery deleteQuizParamsQuery;

    /**
     * Each shared delete statement is tied to this database instance and is created once per DAO.
     */
    public QuizMigrationDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        deleteAchievementItemsQuery = new DeleteAchievementItemsQuery(database);
        deleteQuizItemsQuery = new DeleteQuizItemsQuery(database);
        deleteQuizParamsQuery = new DeleteQuizParamsQuery(database);
    }

    @Override
    public final Flowable getAchievementItems() {
        final String _sql = "SELECT * FROM achievementItems";
        // Zero bind arguments; the statement is released by the query object's finalize, not here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only changes to this table trigger RxRoom to re-run the query.
        String[] strArr = new String[]{"achievementItems"};
        return RxRoom.createFlowable(database, strArr, new AchievementItemsQuery(this, _statement));
    }

    @Override
    public final CompletableFromCallable deleteAchievementItems() {
        // Nothing is deleted until the completable is subscribed; the work is done by the
        // callable, which receives this DAO.
        return new CompletableFromCallable(new MigrationTransactionCallable(this));
    }

    @Override
    public final CompletableFromCallable deleteQuizParams() {
        // As with the other deletes, the completable is lazy, and this DAO is handed to the
        // callable that runs on subscribe.
        return new CompletableFromCallable(new BillingTaskCallable(0, this));
    }

    @Override
    public final Flowable getQuizItems() {
        final String _sql = "SELECT * FROM quizItems";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        String[] strArr = new String[]{"quizItems"};
        // The query object gets this DAO so it can reach the database and execute the acquired
        // statement.
        return RxRoom.createFlowable(database, strArr, new QuizItemsQuery(this, _statement));
    }

    @Override
    public final CompletableFromCallable deleteQuizItems() {
        return new CompletableFromCallable(new TransactionCallable(this));
    }
}
