/*
 * Runs a prepared query against the favorites database and maps each row to a DirectoryRecord
 * holding an id, a name, a dictionary id list and a parent path. It follows the same pattern as
 * the favorites reader: column indexes are resolved once per call, each row becomes one record in
 * cursor order, and the query is released at garbage collection.
 */
package com.galmefen.favorites_manager;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import query.SqlQuery;
import util.CursorColumns;

public final class FoldersReader implements Callable<List<BaseDBFavoritesManager.DirectoryRecord>> {

    public final FavoritesDatabase database;
    public final SqlQuery query;

    public FoldersReader(FavoritesDatabase database, SqlQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public List<BaseDBFavoritesManager.DirectoryRecord> call() {
        List<BaseDBFavoritesManager.DirectoryRecord> result;
        Cursor cursor = database.sqlDatabase.rawQuery(query);
        try {
            int columnIndex0 = CursorColumns.requireIndex(cursor, "_id");
            int columnIndex1 = CursorColumns.requireIndex(cursor, "name");
            int columnIndex2 = CursorColumns.requireIndex(cursor, "dictIdList");
            int columnIndex3 = CursorColumns.requireIndex(cursor, "parentPath");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BaseDBFavoritesManager.DirectoryRecord entity = new BaseDBFavoritesManager.DirectoryRecord();

                if (cursor.isNull(columnIndex0)) {
                    entity.dbId = null;
                } else {
                    entity.dbId = cursor.getLong(columnIndex0);
                }

                if (cursor.isNull(columnIndex1)) {
                    entity.directoryName = null;
                } else {
                    entity.directoryName = cursor.getString(columnIndex1);
                }

                // The dictIdList text, or null when the column is NULL, is passed unchanged to
                // DictIdListConverter.parse. The stored format and how null or empty input is
                // handled are defined there, not here.
                String str = null;
                if (!cursor.isNull(columnIndex2)) {
                    str = cursor.getString(columnIndex2);
                }

                entity.dictIds = BaseDBFavoritesManager.DirectoryRecord.DictIdListConverter.parse(str);

                if (cursor.isNull(columnIndex3)) {
                    entity.parentPath = null;
                } else {
                    entity.parentPath = cursor.getString(columnIndex3);
                }

                result.add(entity);
            }
        } finally {
            // Closing in finally frees the cursor even when the converter or a column read throws.
            cursor.close();
        }
        return result;
    }
}
