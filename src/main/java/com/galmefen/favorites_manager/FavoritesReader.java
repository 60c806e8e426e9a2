/*
 * Runs a prepared query against the favorites database and maps each result row, in cursor order,
 * to one FavoriteArticle. Each call opens and closes its own cursor, so the reader can be called
 * more than once. Columns are looked up by name once per call, and SQL NULL becomes Java null. The
 * query is released only when the reader is garbage-collected.
 */
package com.galmefen.favorites_manager;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import query.SqlQuery;
import util.CursorColumns;

public final class FavoritesReader implements Callable<List<BaseDBFavoritesManager.FavoriteArticle>> {

    public final FavoritesDatabase database;
    public final SqlQuery query;

    public FavoritesReader(FavoritesDatabase database, SqlQuery query) {
        this.database = database;
        this.query = query;
    }

    /**
     * The query is released at garbage collection, not at the end of call, so repeated calls can
     * reuse it; when that happens depends on the collector.
     */
    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public List<BaseDBFavoritesManager.FavoriteArticle> call() {
        List<BaseDBFavoritesManager.FavoriteArticle> result;
        Cursor cursor = database.sqlDatabase.rawQuery(query);
        try {
            int columnIndex0 = CursorColumns.requireIndex(cursor, "_id");
            int columnIndex1 = CursorColumns.requireIndex(cursor, "dictId");
            int columnIndex2 = CursorColumns.requireIndex(cursor, "time");
            int columnIndex3 = CursorColumns.requireIndex(cursor, "path");
            int columnIndex4 = CursorColumns.requireIndex(cursor, "favoritesHighlight");
            int columnIndex5 = CursorColumns.requireIndex(cursor, "historyElement");
            // Sizing the list to the row count means adding every row causes no regrowth.
            result = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                BaseDBFavoritesManager.FavoriteArticle entity = new BaseDBFavoritesManager.FavoriteArticle();

                if (cursor.isNull(columnIndex0)) {
                    entity.dbId = null;
                } else {
                    entity.dbId = cursor.getLong(columnIndex0);
                }

                if (cursor.isNull(columnIndex1)) {
                    entity.dictId = null;
                } else {
                    entity.dictId = cursor.getString(columnIndex1);
                }

                if (cursor.isNull(columnIndex2)) {
                    entity.timestamp = null;
                } else {
                    entity.timestamp = cursor.getLong(columnIndex2);
                }

                if (cursor.isNull(columnIndex3)) {
                    entity.directoryPath = null;
                } else {
                    entity.directoryPath = cursor.getString(columnIndex3);
                }

                // An empty or NULL value gives null rather than an empty array. Otherwise
                // String.split drops trailing empty parts, so "a:b:" gives ["a","b"], while "a::b"
                // keeps the empty middle part as ["a","","b"].
                String str = null;
                if (!cursor.isNull(columnIndex4)) {
                    str = cursor.getString(columnIndex4);
                }
                // Highlight values are stored as one colon-separated string
                entity.favoritesHighlight = (str != null && !str.isEmpty()) ? str.split(":") : null;
                if (cursor.isNull(columnIndex5)) {
                    entity.articleBody = null;
                } else {
                    // The historyElement column is stored in articleBody as raw bytes, without
                    // decoding.
                    entity.articleBody = cursor.getBlob(columnIndex5);
                }
                result.add(entity);
            }
        } finally {
            // Closing in finally frees the cursor even if a column lookup or row read throws, and
            // in that case no list is returned.
            cursor.close();
        }
        return result;
    }
}
