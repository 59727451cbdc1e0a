/*
 * Creates and upgrades the market.db schema at version 4: a config key/value table, search
 * history, per-user alarms and stock pairings, each with a unique key that the replace calls in
 * MarketDb rely on. onCreate builds the whole current schema, while onUpgrade runs only the steps
 * above the old version. The helper methods shared by both paths use IF NOT EXISTS, so running
 * them on either path is harmless.
 */
package com.velrodor.marketdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MarketDbHelper extends SQLiteOpenHelper {
    MarketDbHelper(Context context) {
        // Raising this version runs onUpgrade on existing databases, and each new step there must
        // be gated on oldVersion.
        super(context, "market.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 配置表
        db.execSQL("CREATE TABLE IF NOT EXISTS config " +
                "(key TEXT PRIMARY KEY," +
                "value TEXT)");
        // 搜索历史
        db.execSQL("CREATE TABLE IF NOT EXISTS search_history " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "setcode INTEGER," +
                "code TEXT," +
                "name TEXT," +
                "category INTEGER," +
                "modify_time INTEGER)");
        createSearchHistoryIndex(db);
        createAlarmTable(db);
        createStockOverlapTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A database below version 2 swaps its old search_history index for the unique one over
        // (setcode, code, name); for example, upgrading from 1 runs all three steps, and from 3
        // only the last.
        if (oldVersion < 2) {
            db.execSQL("DROP INDEX search_history_setcode_code");
            createSearchHistoryIndex(db);
        }
        if (oldVersion < 3) {
            createAlarmTable(db);
        }
        if (oldVersion < 4) {
            createStockOverlapTable(db);
        }
    }

    /**
     * Overriding with an empty body keeps a newer schema as it is when an older version opens it,
     * instead of the default exception.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 降级时不做处理
    }

    private void createSearchHistoryIndex(SQLiteDatabase db) {
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS search_history_setcode_code_name ON search_history (setcode, code, name);");
    }

    private void createAlarmTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS alarm_new " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "setcode INTEGER," +
                "code TEXT," +
                "uid TEXT, " +
                "is_new INTEGER);");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS alarm_new_setcode_code " +
                "ON alarm_new (uid, setcode, code);");
    }

    private void createStockOverlapTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS stock_overlap " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "setcode INTEGER," +
                "code TEXT," +
                "overlap_setcode INTEGER, " +
                "overlap_code TEXT, " +
                "overlap_name TEXT);");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS stock_overlap_setcode_code " +
                "ON stock_overlap (setcode, code);");
    }
}
