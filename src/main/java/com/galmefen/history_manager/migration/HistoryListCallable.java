/*
 * Runs the prepared history query and turns each cursor row into a migration item. Only time and
 * the engine blob are kept. Column indices are looked up once by name before any row is read. The
 * cursor is closed in a finally block whether mapping succeeds or throws. The query object is
 * released only when this callable is finalized, so a Flowable that holds the callable can keep
 * calling it.
 */
package com.galmefen.history_manager.migration;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class HistoryListCallable implements Callable {
   public final HistoryDaoImpl dao;
   public final RoomSQLiteQuery query;

   public HistoryListCallable(HistoryDaoImpl dao, RoomSQLiteQuery query) {
      this.dao = dao;
      this.query = query;
   }

   @Override
   public final Object call() {
      HistoryDaoImpl dao = this.dao;
      Cursor cursor = dao.database.query(this.query);

      ArrayList items;
      try {
         // getColumnIndexOrThrow throws if a column is missing. A table without, for example,
         // extras_key aborts the whole read before any item is built.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
         int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
         int wordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word");
         int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
         int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
         int listIndex = CursorUtil.getColumnIndexOrThrow(cursor, "list");
         int entryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int engineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "engine");
         int folderFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_flag");
         int parentFolderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder_id");
         int sortKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort_key");
         int extrasKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extras_key");
         // The row count only presizes the list. An empty table returns an empty list, not null.
         items = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            HistoryOldSlovoedMigrationHelper.MigrationItem item = new HistoryOldSlovoedMigrationHelper.MigrationItem();
            // Only time and the engine bytes reach the item; the other columns
            // are read and dropped.
            if (!cursor.isNull(idIndex)) {
               cursor.getInt(idIndex);
            }

            if (!cursor.isNull(languageIndex)) {
               cursor.getString(languageIndex);
            }

            if (!cursor.isNull(wordIndex)) {
               cursor.getString(wordIndex);
            }

            if (!cursor.isNull(pathIndex)) {
               cursor.getString(pathIndex);
            }

            // A null time leaves item.time null rather than zero.
            boolean timeIsNull = cursor.isNull(timeIndex);
            Long time = null;
            if (!timeIsNull) {
               time = cursor.getLong(timeIndex);
            }

            // For a row with time 1500 the item gets Long 1500; for a row whose time is NULL the
            // item gets null.
            item.time = time;
            if (!cursor.isNull(listIndex)) {
               cursor.getInt(listIndex);
            }

            if (!cursor.isNull(entryIdIndex)) {
               cursor.getInt(entryIdIndex);
            }

            // A NULL engine column leaves item.data null, so whoever reads the items must handle
            // entries with no engine bytes.
            byte[] engineData;
            if (cursor.isNull(engineIndex)) {
               engineData = null;
            } else {
               engineData = cursor.getBlob(engineIndex);
            }

            item.data = engineData;
            // folder_flag is read without a null check; the schema declares it NOT NULL.
            cursor.getInt(folderFlagIndex);
            if (!cursor.isNull(parentFolderIdIndex)) {
               cursor.getInt(parentFolderIdIndex);
            }

            if (!cursor.isNull(sortKeyIndex)) {
               cursor.getString(sortKeyIndex);
            }

            if (!cursor.isNull(extrasKeyIndex)) {
               cursor.getString(extrasKeyIndex);
            }

            items.add(item);
         }
         return items;
      } finally {
         // The finally block closes the cursor even when a column lookup or a row read throws.
         cursor.close();
      }
   }

   @Override
   public final void finalize() {
      // Releasing hands the query back to Room's shared pool. Releasing it after the first call
      // would break the Flowable's repeat calls.
      this.query.release();
   }
}
