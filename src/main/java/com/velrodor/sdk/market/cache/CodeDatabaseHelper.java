/*
 * Defines the schema of the code database file and brings older files, such as the bundled copy,
 * up to version 4. New files get all tables, columns and the unique (setcode, code, used_name_id)
 * index in onCreate. onUpgrade instead replays only the steps after the file's stored version.
 */
package com.velrodor.sdk.market.cache;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CodeDatabaseHelper extends SQLiteOpenHelper {

    CodeDatabaseHelper(Context context, DatabaseErrorHandler errorHandler) {
        super(context, "up_sdk_market_code.db", null, 4, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS code_entity (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "setcode INTEGER,code TEXT,normalized_code TEXT,name TEXT,normalized_name TEXT,pinyin TEXT," +
                "simple_pinyin TEXT,normalized_pinyin TEXT,category INTEGER,unit INTEGER,precise INTEGER,status INTEGER,weight INTEGER,used_name_id INTEGER,orig_category INTEGER)");
        createCodeIndex(db);
    }

    private void createCodeIndex(SQLiteDatabase db) {
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS code_entity_setcode_code_used ON code_entity (setcode, code, used_name_id)");
    }

    /**
     * Left empty so that a newer file opens without the exception SQLiteOpenHelper throws by
     * default.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are cumulative: a version-2 file runs the version-3 and version-4 blocks.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE code_entity ADD COLUMN status INTEGER;");
        }
        if (oldVersion < 3) {
            // DEFAULT 0 lets existing rows match queries that filter on used_name_id=0.
            db.execSQL("ALTER TABLE code_entity ADD COLUMN used_name_id INTEGER DEFAULT 0;");
            db.execSQL("DROP INDEX code_entity_setcode_code");
            createCodeIndex(db);
            // code_version 大于 402731 时重置为 402731
            db.execSQL("UPDATE config SET value='402731' WHERE key = 'code_version' AND ABS(value) > 402731");
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE code_entity ADD COLUMN orig_category INTEGER DEFAULT 0;");
        }
    }
}
