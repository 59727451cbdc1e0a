/*
 * Reads the GUID and the original channel from an older SQLite database, taf.db, whose config
 * table holds key/value rows. The helper opens the existing file at schema version 2 with empty
 * create, upgrade and downgrade hooks, so it never changes the schema. Callers read values through
 * getGUID or getOriginChannel and then call close.
 */
package com.velrodor.taf.login;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Base64;

@Deprecated
final class LegacyDbReader {
    private final LegacyDbHelper dbHelper;
    private final Context context;

    public LegacyDbReader(Context context) {
        this.context = context;
        this.dbHelper = new LegacyDbHelper(context);
    }

    public byte[] getGUID() {
        String strGUID = queryConfig("guid");
        // The GUID is stored as Base64 text; an empty or missing value gives null.
        return (!TextUtils.isEmpty(strGUID)) ? Base64.decode(strGUID, Base64.DEFAULT) : null;
    }

    public String getOriginChannel() {
        return queryConfig("channel_origin");
    }

    public void close() {
        try {
            dbHelper.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the value column of the first row whose key matches, or null when there is no row or
     * the query throws; the cursor is closed in every case.
     */
    private String queryConfig(String key) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(false, "config", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    class LegacyDbHelper extends SQLiteOpenHelper {
        public LegacyDbHelper(Context context) {
            super(context, "taf.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * Overriding onDowngrade avoids SQLiteOpenHelper's default exception when the file carries
         * a newer version.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
