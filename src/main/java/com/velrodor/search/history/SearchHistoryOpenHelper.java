/*
 * Opens the local search-history SQLite database at schema version 1. On first creation it makes
 * one table of search keys, each with an auto-increment id, and a unique index on the key. Upgrade
 * and downgrade do nothing, so a version change keeps the existing table as it is.
 */
package com.velrodor.search.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SearchHistoryOpenHelper extends SQLiteOpenHelper {

    SearchHistoryOpenHelper(Context context) {
        super(context, "search.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,search_key TEXT)");
        // The unique index makes an equal key conflict on insert, which SQLite's REPLACE resolves
        // by deleting the old row and inserting a new one with a fresh id.
        createUniqueIndex(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * An empty override replaces the default downgrade behaviour of SQLiteOpenHelper, which
     * throws, so a database with a higher stored version is opened as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createUniqueIndex(SQLiteDatabase db) {
        String createSql = "CREATE UNIQUE INDEX IF NOT EXISTS search_history_setcode_code_name ON search_history (search_key);";
        db.execSQL(createSql);
    }

}
