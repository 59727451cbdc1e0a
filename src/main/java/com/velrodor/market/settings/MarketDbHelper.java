/*
 * Opens market.db at schema version 3. On a fresh install it creates the config key-value table
 * and the alarm_new table with its unique index. onUpgrade brings older files up step by step, and
 * IF NOT EXISTS lets the table and index creation run without error when they already exist.
 */
package com.velrodor.market.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MarketDbHelper extends SQLiteOpenHelper {
    MarketDbHelper(Context context) {
        super(context, "market.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
        createAlarmTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < 2) {
            db.execSQL("DROP INDEX search_history_setcode_code");
        }

        if (oldVersion < 3) {
            createAlarmTable(db);
        }
    }

    /**
     * Left empty so that opening a file whose stored version is higher keeps its data as is,
     * instead of the default behavior of throwing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createAlarmTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS alarm_new (_id INTEGER PRIMARY KEY AUTOINCREMENT,setcode INTEGER,code TEXT,uid TEXT, is_new INTEGER);");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS alarm_new_setcode_code ON alarm_new (uid, setcode, code);");
    }
}
