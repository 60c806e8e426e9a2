package com.galmefen.quiz.migration;

import app.quiz.tasks.BillingTaskCallable;
import app.quiz.tasks.MigrationTransactionCallable;
import app.quiz.tasks.TransactionCallable;
import com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizMigrationDao;
import h0.g_2;
import h0.i_2;
import h0.m_2;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.completable.CompletableFromCallable;

/**
 * Each delete query object is built once per DAO and reused. The read methods pair their query
 * with the table it reads.
 */
public final class QuizMigrationDaoImpl implements QuizMigrationDao {

    public final g_2 database;

    public final DeleteAchievementItemsQuery deleteAchievementItemsQuery;

    public final DeleteQuizItemsQuery deleteQuizItemsQuery;

    public final DeleteQuizParamsQuery deleteQuizParamsQuery;

    public QuizMigrationDaoImpl(g_2 database) {
        super();
        this.database = database;
        deleteAchievementItemsQuery = new DeleteAchievementItemsQuery(database);
        deleteQuizItemsQuery = new DeleteQuizItemsQuery(database);
        deleteQuizParamsQuery = new DeleteQuizParamsQuery(database);
    }

    @Override
    public final Flowable getAchievementItems() {
        final String _sql = "SELECT * FROM achievementItems";
        // The SQL has no placeholders, so zero arguments are bound.
        final i_2 _statement = i_2.e(0, _sql);
        // Lists the one table this query reads.
        String[] strArr = new String[]{"achievementItems"};
        return m_2.a(database, strArr, new AchievementItemsQuery(this, _statement));
    }

    @Override
    public final CompletableFromCallable deleteAchievementItems() {
        return new CompletableFromCallable(new MigrationTransactionCallable(this));
    }

    @Override
    public final CompletableFromCallable deleteQuizParams() {
        return new CompletableFromCallable(new BillingTaskCallable(0, this));
    }

    @Override
    public final Flowable getQuizItems() {
        final String _sql = "SELECT * FROM quizItems";
        final i_2 _statement = i_2.e(0, _sql);
        String[] strArr = new String[]{"quizItems"};
        return m_2.a(database, strArr, new QuizItemsQuery(this, _statement));
    }

    @Override
    public final CompletableFromCallable deleteQuizItems() {
        return new CompletableFromCallable(new TransactionCallable(this));
    }
}
