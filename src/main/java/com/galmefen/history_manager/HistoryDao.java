package com.galmefen.history_manager;

import h0.g_2;
import h0.i_2;
import h0.m_2;

import l0.e_2;

import queries.HistoryCountQuery;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Flowable;

/**
 * History table access. Writes go through the adapters between c() and j(). Reads return the
 * result of m_2.a for the "history" table.
 */
public final class HistoryDao implements BaseDBHistoryManager.HistoryDataSource {
    public final g_2                                    database;
    public final HistoryInsertAdapter insertAdapter;
    public final HistoryDeleteAdapter deleteAdapter;

    @Override
    public final Flowable observeAll() {
        return m_2.a(database, new String[] {"history"}, new HistoryItemsQuery(this, i_2.e(0, "SELECT * FROM history ORDER BY time")));
    }

    @Override
    public final int deleteItems(final LinkedList<BaseDBHistoryManager.HistoryItem> items) {
        database.b();
        int delete;
        database.c();
        // j() sits in finally so it follows c() even when the adapter throws. n() is reached only
        // when the adapter returns normally.
        try {
            delete = deleteAdapter.e(items);
            database.n();
        }
        finally {
            database.j();
        }
        return delete;
    }

    @Override
    public final Long[] insertItems(final List<BaseDBHistoryManager.HistoryItem> items) {
        database.b();
        Long[] insertAndReturnId;
        database.c();
        try {
            insertAndReturnId = insertAdapter.f(items);
            database.n();
        }
        finally {
            database.j();
        }
        return insertAndReturnId;
    }

    @Override
    public final Flowable observeItemsByDictId(final String dictId) {
        final i_2 query = i_2.e(1, "SELECT * FROM history WHERE dictId = ? ORDER BY time");
        // A null dictId binds NULL. "dictId = NULL" matches nothing, so the result is empty rather
        // than the items with no dictionary.
        if (dictId == null) {
            query.D(1);
        }
        else {
            query.r(1, dictId);
        }
        return m_2.a(database, new String[] {"history"}, new DictHistoryItemsQuery(this, query));
    }

    public HistoryDao(final g_2 database) {
        this.database = database;
        this.insertAdapter = new HistoryInsertAdapter(database);
        this.deleteAdapter = new HistoryDeleteAdapter(database);
        new AtomicBoolean(false);
    }

    @Override
    public final Flowable countItemsByDictId(final String dictId) {
        final i_2 query = i_2.e(1, "SELECT COUNT(*) FROM history WHERE dictId = ?");
        // As in observeItemsByDictId, a null dictId counts 0 rows.
        if (dictId == null) {
            query.D(1);
        }
        else {
            query.r(1, dictId);
        }
        return m_2.a(database, new String[] {"history"}, new HistoryCountQuery(this, query));
    }

    public static final class HistoryInsertAdapter extends h0.d_2 {
        @Override
        public final void d(final e_2 supportSQLiteStatement, final Object o) {
            final BaseDBHistoryManager.HistoryItem historyItem = (BaseDBHistoryManager.HistoryItem) o;
            // Indices 1 to 4 follow the column order of the INSERT in b(): _id, dictId, time,
            // historyElement.
            if (historyItem.id == null) {
                supportSQLiteStatement.D(1);
            }
            else {
                supportSQLiteStatement.V(1, historyItem.id);
            }
            if (historyItem.dictId == null) {
                supportSQLiteStatement.D(2);
            }
            else {
                supportSQLiteStatement.r(2, historyItem.dictId);
            }
            if (historyItem.time == null) {
                supportSQLiteStatement.D(3);
            }
            else {
                supportSQLiteStatement.V(3, historyItem.time);
            }
            if (historyItem.historyElement == null) {
                supportSQLiteStatement.D(4);
            }
            else {
                supportSQLiteStatement.e0(4, historyItem.historyElement);
            }
        }

        @Override
        public final String b() {
            return "INSERT OR REPLACE INTO `history` (`_id`,`dictId`,`time`,`historyElement`) VALUES (?,?,?,?)";
        }

        public HistoryInsertAdapter(final g_2 newsStorage) {
            super(newsStorage);
        }
    }

    public static final class HistoryDeleteAdapter extends h0.d_2 {
        @Override
        public final void d(final e_2 supportSQLiteStatement, final Object o) {
            final BaseDBHistoryManager.HistoryItem historyItem = (BaseDBHistoryManager.HistoryItem) o;
            // Binds only _id, the single placeholder in the DELETE below.
            if (historyItem.id == null) {
                supportSQLiteStatement.D(1);
            }
            else {
                supportSQLiteStatement.V(1, historyItem.id);
            }
        }

        @Override
        public final String b() {
            return "DELETE FROM `history` WHERE `_id` = ?";
        }

        public HistoryDeleteAdapter(final g_2 newsStorage) {
            super(newsStorage);
        }
    }
}
