/*
 * Persists string key-value pairs in the SQLite config table built by ConfigDbHelper. The static
 * get, put and clear calls each go through a lazily created singleton, so callers never hold an
 * instance. Database errors are printed and swallowed: get then returns the caller's default, put
 * returns false and clear does nothing.
 */
package com.velrodor.common.config2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrodor.base.utils.AppProcessUtils;

public final class ConfigStore {
    private static volatile ConfigStore instance = null;

    private ConfigDbHelper dbHelper;

    /**
     * The singleton is built once from the first context passed, and contexts given in later calls
     * are ignored.
     */
    private ConfigStore(Context context) {
        this.dbHelper = new ConfigDbHelper(AppProcessUtils.getAppContext(context));
    }

    private void deleteAll() {
        try {
            SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
            writableDb.delete("config", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clear(Context context) {
        ConfigStore.getInstance(context).deleteAll();
    }

    public static String get(Context context, String key, String defValue) {
        return ConfigStore.getInstance(context).query(key, defValue);
    }

    private String query(String key, String defValue) {
        Cursor cursor = null;
        String value = defValue;
        try {
            SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
            // Looks up the row for key, and the unique index allows at most one match.
            cursor = readableDatabase.query("config", new String[]{"_value"}, "_key=?", new String[]{key}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A row whose stored value is NULL yields null here rather than defValue, while a
                // missing row keeps defValue.
                value = cursor.getString(0);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return value;
    }

    public static ConfigStore getInstance(Context context) {
        // Double-checked locking on the volatile field yields one instance even when threads race
        // on the first call.
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Storing a null value writes NULL, which get later returns as null instead of the default.
     */
    public static boolean put(Context context, String key, String value) {
        return ConfigStore.getInstance(context).replace(key, value);
    }

    /**
     * REPLACE relies on the unique index on _key: an existing row for the key is deleted and
     * inserted again. Returns true when the row was stored and no exception was thrown.
     */
    private boolean replace(String key, String value) {
        try {
            SQLiteDatabase writableDb = this.dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_key", key);
            contentValues.put("_value", value);
            return writableDb.replace("config", null, contentValues) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
