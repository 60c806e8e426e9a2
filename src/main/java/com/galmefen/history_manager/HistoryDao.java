/*
 * Reads and writes the history table through Room. The observe and count methods build prepared
 * SELECT statements and wrap them in Flowables that re-run the query whenever the history table
 * changes. insertItems and deleteItems run one of the two nested adapters over a whole list inside
 * a single transaction. The adapters hold the write SQL and bind HistoryItem fields by position,
 * while the row mapping for reads lives in the separate query callables.
 */
package com.galmefen.history_manager;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import androidx.sqlite.db.SupportSQLiteStatement;

import queries.HistoryCountQuery;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Flowable;

/**
 * History table access. Writes go through the adapters between c() and j(). Reads return the
 * result of RxRoom.a for the "history" table.
 */
public final class HistoryDao implements BaseDBHistoryManager.HistoryDataSource {
    /**
     * Also read by the query callables through dao.database.
     */
    public final RoomDatabase                                    database;
    public final HistoryInsertAdapter insertAdapter;
    public final HistoryDeleteAdapter deleteAdapter;

    @Override
    public final Flowable observeAll() {
        // Ascending time puts the oldest entry first. Naming the history table makes the Flowable
        // emit a fresh full list after each change to that table.
        return RxRoom.createFlowable(database, new String[] {"history"}, new HistoryItemsQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM history ORDER BY time", 0)));
    }

    @Override
    public final int deleteItems(final LinkedList<BaseDBHistoryManager.HistoryItem> items) {
        database.assertNotSuspendingTransaction();
        int delete;
        // The whole batch shares one transaction. If the adapter throws, endTransaction runs
        // without setTransactionSuccessful and rolls back, so either every listed row is deleted
        // or none is.
        database.beginTransaction();
        try {
            // Returns the total number of rows removed. An item whose id is null binds NULL and
            // removes nothing, because `_id = NULL` matches no row.
            delete = deleteAdapter.handleMultiple(items);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        return delete;
    }

    @Override
    public final Long[] insertItems(final List<BaseDBHistoryManager.HistoryItem> items) {
        database.assertNotSuspendingTransaction();
        Long[] insertAndReturnId;
        database.beginTransaction();
        try {
            // Room returns one row id per item, in the same order as items. This also runs in a
            // single all-or-nothing transaction.
            insertAndReturnId = insertAdapter.insertAndReturnIdsArrayBox(items);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        return insertAndReturnId;
    }

    @Override
    public final Flowable observeItemsByDictId(final String dictId) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM history WHERE dictId = ? ORDER BY time", 1);
        // A null dictId is bound as SQL NULL. Because `dictId = NULL` is never true, that yields
        // an empty list rather than the rows with no dictionary.
        if (dictId == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, dictId);
        }
        return RxRoom.createFlowable(database, new String[] {"history"}, new DictHistoryItemsQuery(this, query));
    }

    public HistoryDao(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new HistoryInsertAdapter(database);
        this.deleteAdapter = new HistoryDeleteAdapter(database);
        new AtomicBoolean(false);
    }

    @Override
    public final Flowable countItemsByDictId(final String dictId) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM history WHERE dictId = ?", 1);
        // Binding follows the same rule as observeItemsByDictId: a null dictId matches no row.
        if (dictId == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, dictId);
        }
        return RxRoom.createFlowable(database, new String[] {"history"}, new HistoryCountQuery(this, query));
    }

    /**
     * Writes one HistoryItem per statement execution, using the SQL from createQuery.
     */
    public static final class HistoryInsertAdapter extends androidx.room.EntityInsertionAdapter {
        @Override
        public final void bind(final SupportSQLiteStatement supportSQLiteStatement, final Object o) {
            final BaseDBHistoryManager.HistoryItem historyItem = (BaseDBHistoryManager.HistoryItem) o;
            // Positions 1 to 4 follow the column list in createQuery (_id, dictId, time,
            // historyElement). Any null field is stored as SQL NULL.
            if (historyItem.id == null) {
                supportSQLiteStatement.bindNull(1);
            }
            else {
                supportSQLiteStatement.bindLong(1, historyItem.id);
            }
            if (historyItem.dictId == null) {
                supportSQLiteStatement.bindNull(2);
            }
            else {
                supportSQLiteStatement.bindString(2, historyItem.dictId);
            }
            if (historyItem.time == null) {
                supportSQLiteStatement.bindNull(3);
            }
            else {
                supportSQLiteStatement.bindLong(3, historyItem.time);
            }
            if (historyItem.historyElement == null) {
                supportSQLiteStatement.bindNull(4);
            }
            else {
                supportSQLiteStatement.bindBlob(4, historyItem.historyElement);
            }
        }

        @Override
        public final String createQuery() {
            // OR REPLACE makes an insert whose _id already exists overwrite that row instead of
            // failing.
            return "INSERT OR REPLACE INTO `history` (`_id`,`dictId`,`time`,`historyElement`) VALUES (?,?,?,?)";
        }

        public HistoryInsertAdapter(final RoomDatabase newsStorage) {
            super(newsStorage);
        }
    }

    /**
     * Deletion matches on _id alone, so the other fields of the passed item are ignored.
     */
    public static final class HistoryDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
        @Override
        public final void bind(final SupportSQLiteStatement supportSQLiteStatement, final Object o) {
            final BaseDBHistoryManager.HistoryItem historyItem = (BaseDBHistoryManager.HistoryItem) o;
            if (historyItem.id == null) {
                supportSQLiteStatement.bindNull(1);
            }
            else {
                supportSQLiteStatement.bindLong(1, historyItem.id);
            }
        }

        @Override
        public final String createQuery() {
            return "DELETE FROM `history` WHERE `_id` = ?";
        }

        public HistoryDeleteAdapter(final RoomDatabase newsStorage) {
            super(newsStorage);
        }
    }
}
