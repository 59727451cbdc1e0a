/*
 * Stores key-value settings and per-user alarm selections in the local SQLite database opened by
 * MarketDbHelper, through one shared instance. Each method opens the database on demand and
 * catches its own exceptions, printing them and returning false, null or an empty list instead of
 * throwing. Settings live in the config table. Alarm choices live in alarm_new, where selecting an
 * option writes a row, deselecting deletes it, and rows are read back or cleared per uid.
 */
package com.velrodor.market.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.market.alarm.entity.AlarmOption;

import java.util.ArrayList;
import java.util.List;

public final class MarketDataStore {
    private static MarketDataStore instance;

    private MarketDbHelper dbHelper;

    /**
     * Only the first call's context builds the helper; contexts passed on later calls are ignored.
     * The inner null check stops two threads that both saw null from each building an instance.
     */
    public static MarketDataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketDataStore.class) {
                if (instance == null) {
                    instance = new MarketDataStore(context);
                }
            }
        }
        return instance;
    }

    private MarketDataStore(Context context) {
        dbHelper = new MarketDbHelper(AppProcessUtils.getAppContext(context));
    }

    public boolean setConfig(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);

        try {
            // key is the primary key of config, so replace overwrites any earlier value for that
            // key. True means no exception was raised; the row id that replace returns is not
            // checked.
            dbHelper.getWritableDatabase().replace("config", null, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getConfig(String key) {
        Cursor cursor = null;
        try {
            // Null is returned both when the key is absent and when the query fails, and callers
            // cannot tell these apart.
            cursor = dbHelper.getReadableDatabase().query(false, "config", new String[] { "value" }, "key=?", new String[] { key }, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void updateAlarmNewData(AlarmOption option) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The unique index on (uid, setcode, code) makes replace overwrite an option's
            // existing row rather than add a second one. is_new is written from the boolean, so
            // rows written here always hold 1.
            if (option.selected) {
                ContentValues values = new ContentValues();
                values.put("setcode", option.id);
                values.put("code", option.label);
                values.put("is_new", option.selected);
                values.put("uid", option.value);
                db.replace("alarm_new", null, values);
            } else {
                // Removes only the row for this option and user; if no row matches, nothing
                // changes.
                db.delete("alarm_new", "setcode=? and code=? and uid=?", new String[] { String.valueOf(option.id), option.label, option.value });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when nothing is stored or the query fails. value is not filled in
     * because uid is not projected, and selected is true only where is_new reads back as 1.
     */
    public List<AlarmOption> loadAlarmNewData(String uid) {
        List<AlarmOption> options = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] projection = new String[] { "setcode", "code", "is_new" };
            String selection = "uid=?";
            String[] selectionArgs = new String[] { uid };
            cursor = dbHelper.getReadableDatabase().query("alarm_new", projection, selection, selectionArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AlarmOption option = new AlarmOption();
                    option.id = cursor.getInt(0);
                    option.label = cursor.getString(1);
                    option.selected = cursor.getInt(2) == 1;
                    options.add(option);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return options;
    }

    public void clearAllAlarmData(String uid) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Deletes every alarm row for this uid and leaves other users' rows in place.
            db.delete("alarm_new", "uid=?", new String[] { uid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
