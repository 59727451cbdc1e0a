/*
 * Opens the common.db SQLite database at version 1 and creates the config key-value table, whose
 * unique index on _key lets ConfigStore overwrite rows with REPLACE.
 */
package com.velrodor.common.config2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ConfigDbHelper extends SQLiteOpenHelper {
    ConfigDbHelper(Context context) {
        super(context, "common.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config (_id INTEGER PRIMARY KEY AUTOINCREMENT,_key TEXT,_value TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS config__key ON config (_key);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The empty override stops SQLiteOpenHelper's default exception when the stored version is
     * newer.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
