/*
 * Takes statistics rows and events through insert and call, stores them in a local SQLite database
 * and uploads them in batches. Every database step runs on one worker thread through message codes
 * 0 to 3, so insert and call only post a message and return null. Statistics rows are tagged with
 * the hash of the current xua string. Events are grouped into sessions, and a new session starts
 * after ten minutes without events. An upload runs when forced or when two hours have passed since
 * the last successful upload of that kind, and rows are deleted only after the server reports
 * success.
 */
package com.velrodor.taf.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.TafClient;
import com.velrodor.taf.protocol.Base.Event;
import com.velrodor.taf.protocol.Base.Session;
import com.velrodor.taf.util.SystemInfoUtils;

/**
 * 统计数据的服务
 */
public final class StatisticsService extends TafClient {
    /**
     * Session start time in seconds; static, so all instances share it, and it stays 0 until the
     * first event.
     */
    private static int currentSessionId;
    private StatisticsUploader uploader;
    private StatisticsDbHelper dbHelper;
    private Handler handler;
    private static final String[] xuaColumns = new String[]{"hash", "xua"};

    private static String currentXua = null;
    /**
     * A value of 0 means the xua is not loaded yet, so saveXua tries again on every save until
     * TAFManager returns a non-empty string.
     */
    private static int currentXuaHash = 0;
    /**
     * elapsedRealtime of the last event; starting at 0 makes the first event open a session once
     * the device has been up for more than ten minutes.
     */
    private static long lastEventTime;

    public StatisticsService(Context context) {
        super(context);
        HandlerThread workerThread = new HandlerThread("TAFStatisticsService");
        workerThread.start();
        uploader = new StatisticsUploader(context);
        dbHelper = new StatisticsDbHelper(context);
        // Messages are handled one at a time on the worker thread, which keeps all database access
        // for this instance on a single thread.
        handler = new Handler(workerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Any exception is swallowed, so a failed save or upload loses only that message
                // and the thread keeps running.
                try {
                    switch (msg.what) {
                        case 0:
                            deleteExpiredData();
                            break;
                        case 1:
                            // arg1 carries the force flag (1 or 0) and arg2 carries the upload
                            // type.
                            uploadData(msg.arg1 > 0, msg.arg2);
                            break;
                        case 2:
                            Bundle data = msg.getData();
                            saveStatistic(data.getString("path"), data.<ContentValues>getParcelable("values"));
                            break;
                        case 3:
                            saveConfig("uid", (String) msg.obj);
                            break;
                    }
                } catch (Exception e) {
                    // ignored.
                }
                return true;
            }
        });

        // Both messages are queued on the same thread, so expired data is purged before the first
        // upload, which is not forced and covers both kinds.
        handler.sendEmptyMessage(0);
        scheduleUpload(0, false);
    }

    @Override
    public Uri insert(String tableName, ContentValues values) {
        Message message = handler.obtainMessage(2);
        Bundle data = new Bundle();
        data.putString("path", tableName);
        // The copy keeps later changes by the caller from reaching the queued write; saveStatistic
        // also adds time, xua or sid to this copy.
        data.putParcelable("values", new ContentValues(values));
        message.setData(data);
        handler.sendMessage(message);
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // "UPLOAD" forces both kinds regardless of the two-hour interval, "SET_UID" stores arg as
        // the uid config on the worker thread, and any other method does nothing.
        if ("UPLOAD".equals(method)) {
            scheduleUpload(0, true);
        } else if ("SET_UID".equals(method)) {
            Message message = handler.obtainMessage(3);
            message.obj = arg;
            handler.sendMessage(message);
        }
        return null;
    }

    // type: 0 uploads everything, 1 the statistics, 2 the event stream
    private void scheduleUpload(int type, boolean force) {
        handler.obtainMessage(1, (force ? 1 : 0), type).sendToTarget();
    }

    private void deleteExpiredData() {
        // 5 days
        String expireTime = String.valueOf(System.currentTimeMillis() - 432000000L);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Sessions are removed by end time, and the delete trigger on statistics_session removes
        // their events as well.
        db.delete(getTableName(2), "e_time <= ?", new String[]{expireTime});
        db.delete(getTableName(1), "time <= ?", new String[]{expireTime});
    }

    private void saveXua() {
        // Once a non-empty xua has been stored, this method does nothing more in the process.
        if (currentXuaHash == 0) {
            currentXua = TAFManager.getXUA(context);
            if (!TextUtils.isEmpty(currentXua)) {
                currentXuaHash = currentXua.hashCode();

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put("hash", currentXuaHash);
                    values.put("xua", currentXua);
                    // replace keeps one row per hash.
                    db.replace("xua", null, values);

                    values.clear();
                    values.put("xua", currentXuaHash);
                    // Gives statistics rows that were saved before the xua was known, with hash 0,
                    // the newly known hash.
                    db.update(getTableName(1), values, "xua = NULL OR xua = 0", null);

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * "statistics" goes to the statistics table and "statisticsEvent" goes to statistics_event.
     * Any other name stores nothing, although saveXua still runs and time is still added.
     */
    private void saveStatistic(String tableName, ContentValues values) {
        saveXua();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long nowTime = System.currentTimeMillis();
        values.put("time", nowTime);
        String realTbName = null;
        if ("statistics".equals(tableName)) {
            realTbName = "statistics";
            values.put("xua", currentXuaHash);
        } else if ("statisticsEvent".equals(tableName)) {
            // Example: if the last event was 12 minutes ago, 720000 > 600000 opens a new session,
            // and a nowTime of 5000123 ms gives sid 5000.
            if (SystemClock.elapsedRealtime() - lastEventTime > 10 * 60 * 1000) {
                currentSessionId = (int) (nowTime / 1000);
                ContentValues sessionValues = new ContentValues(2);
                sessionValues.put("sid", currentSessionId);
                sessionValues.put("s_time", nowTime);
                db.insert(getTableName(2), null, sessionValues);
                // upload the session statistics
                scheduleUpload(2, true);
            }
            lastEventTime = SystemClock.elapsedRealtime();
            realTbName = "statistics_event";
            // The insert trigger copies this event's time into the session's e_time.
            values.put("sid", currentSessionId);
        }
        if (realTbName != null) {
            long rowId = db.insert(realTbName, null, values);
            // Statistics rows whose id is a multiple of 10 (10, 20, 30) force a statistics upload;
            // a failed insert returns -1, and -1 % 10 is -1, so it does not trigger one.
            if ((rowId % 10 == 0) && "statistics".equals(tableName)) {
                scheduleUpload(1, true);
            }
        }
    }

    private void uploadData(boolean force, int type) {
        // Without a network nothing is sent and no time is saved, so the next check for a due
        // upload still sees the old time.
        if (!SystemInfoUtils.isNetworkAvailable(context)) {
            return;
        }
        // Type 0 is checked against the session timestamp, because isUploadDue reads
        // latest_upload_time only for type 1.
        if (force || isUploadDue(type)) {
            byte[] guid = TAFManager.getGUID(context);
            if (guid == null) {
                return;
            }
            String uid = getConfig("uid");
            if (type == 1) {
                uploadStatistics(uid, guid);
            } else if (type == 2) {
                uploadEventStream(uid, guid);
            } else if (type == 0) {
                uploadStatistics(uid, guid);
                uploadEventStream(uid, guid);
            }
        }
    }

    /**
     * Statistics are sent once per xua and deleted only for the xua whose upload succeeded. The
     * upload time is saved only if every xua that had rows was sent.
     */
    private void uploadStatistics(String uid, byte[] guid) {
        XuaRecord[] xuaArray = queryXuaRecords();
        if (xuaArray != null && xuaArray.length > 0) {
            boolean result = true;
            for (int i = 0; i < xuaArray.length; i++) {
                XuaRecord xuaRecord = xuaArray[i];
                StatRecord[] statArray = queryStatistics(xuaRecord.hash);
                if (statArray != null && statArray.length > 0) {
                    boolean uploaded = uploader.uploadStatistics(xuaRecord, uid, guid, statArray);
                    result &= uploaded;
                    if (uploaded) {
                        deleteRecords(1, xuaRecord.hash);
                    }
                }
                // An xua with no rows left is removed unless it matches the current xua; when
                // currentXua is null, none are removed.
                if ((statArray == null || statArray.length == 0) && currentXua != null && !TextUtils.equals(currentXua, xuaRecord.xua)) {
                    deleteXua(xuaRecord.hash);
                }
            }
            if (result) {
                saveLastUploadTime(1);
            }
        }
    }

    private void uploadEventStream(String uid, byte[] guid) {
        saveXua();
        // Null when there is no session other than the current one.
        Session[] sessions = querySessions();
        if (sessions == null) {
            return;
        }
        // All sessions are sent under the current xua.
        boolean result = uploader.uploadEventStream(currentXua, uid, guid, sessions);
        if (result) {
            deleteSessions(sessions);
            saveLastUploadTime(2);
        }
    }

    private boolean isUploadDue(int type) {
        String tmp = type == 1 ? getConfig("latest_upload_time") : getConfig("latest_upload_time_session");
        long lastTime = 0;
        try {
            // A missing or unparsable value leaves lastTime at 0, so the upload counts as due.
            lastTime = Long.parseLong(tmp);
        } catch (Exception e) {
            // ignored
        }
        // 2 hours
        return Math.abs(System.currentTimeMillis() - lastTime) >= 7200000L;
    }

    private void saveLastUploadTime(int type) {
        if (type == 1) {
            saveConfig("latest_upload_time", String.valueOf(System.currentTimeMillis()));
        } else {
            saveConfig("latest_upload_time_session", String.valueOf(System.currentTimeMillis()));
        }
    }

    private XuaRecord[] queryXuaRecords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(false, "xua", xuaColumns, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                XuaRecord[] xuaArray = new XuaRecord[cursor.getCount()];
                // The array is sized by getCount, and the loop ends only when moveToNext returns
                // false.
                for (int i = 0; ; i++) {
                    XuaRecord record = new XuaRecord(cursor.getInt(0), cursor.getString(1));
                    xuaArray[i] = record;
                    if (!cursor.moveToNext()) {
                        return xuaArray;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void deleteXua(int xuaHash) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("xua", "hash = ?", new String[]{String.valueOf(xuaHash)});
    }

    private StatRecord[] queryStatistics(int xua) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Rows are grouped by bid, key and name, with their values summed and counted; for
        // example, values 1, 2 and 3 in one group give value 6 and count 3. type is read from a
        // row of the group.
        String sql = "SELECT bid, key, type, name, SUM(value) AS value, COUNT(*) AS count " + "FROM statistics "
                + "WHERE xua = ? " + "GROUP BY bid, key, name";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{String.valueOf(xua)});
            if (cursor != null && cursor.moveToFirst()) {
                StatRecord[] statArray = new StatRecord[cursor.getCount()];
                for (int i = 0; ; i++) {
                    StatRecord record = new StatRecord(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                            cursor.getString(3), cursor.getFloat(4), cursor.getInt(5));
                    statArray[i] = record;
                    if (!cursor.moveToNext()) {
                        return statArray;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private Session[] querySessions() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The current session is left out so it can keep collecting events.
        String sql = "SELECT sid,s_time,e_time  FROM statistics_session WHERE sid !=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{String.valueOf(currentSessionId)});
            if (cursor != null && cursor.moveToFirst()) {
                Session[] sessionArray = new Session[cursor.getCount()];
                for (int i = 0; ; i++) {
                    Session session = new Session();
                    session.iSessionId = cursor.getInt(0);
                    // Stored times are in milliseconds and are sent in seconds.
                    session.iStartTime = cursor.getLong(1) / 1000;
                    session.iEndTime = cursor.getLong(2) / 1000;
                    session.vtEvents = queryEvents(db, session.iSessionId);
                    sessionArray[i] = session;
                    if (!cursor.moveToNext()) {
                        return sessionArray;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private Event[] queryEvents(SQLiteDatabase db, long sessionId) {
        Cursor cursor = null;
        Event[] eventArray = null;
        try {
            String sql = "SELECT  type, key, value, time FROM statistics_event WHERE sid=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(sessionId)});
            if (cursor != null && cursor.moveToFirst()) {
                eventArray = new Event[cursor.getCount()];
                // If reading fails partway, the slots that were not read stay null in the returned
                // array.
                for (int i = 0; ; i++) {
                    Event event = new Event();
                    event.eType = cursor.getInt(0);
                    event.sKey = cursor.getString(1);
                    event.sValue = cursor.getString(2);
                    event.iTime = cursor.getLong(3) / 1000;
                    eventArray[i] = event;
                    if (!cursor.moveToNext()) {
                        return eventArray;
                    }
                }
            }
        } catch (Exception e) {
            // ignore, the events read so far are returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventArray;
    }

    private void deleteSessions(Session[] sessionArray) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deleting a session fires the trigger that deletes its events. A failure is logged for
        // that session and the loop goes on to the rest.
        for (Session session : sessionArray) {
            try {
                db.delete(getTableName(2), "sid=?", new String[]{String.valueOf(session.iSessionId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void deleteRecords(int type, int xua) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Any type other than 2 targets the statistics table.
        db.delete(getTableName(type), "xua = ? ", new String[]{String.valueOf(xua)});
    }

    private void saveConfig(String key, String value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // key is the primary key, so replace overwrites the earlier value.
        db.replace("config", null, values);
    }

    private String getConfig(String key) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(false, "config", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // type 2 is the session table, any other type the statistics table
    private String getTableName(int type) {
        return type == 2 ? "statistics_session" : "statistics";
    }

    /**
     * Schema version 3; onUpgrade brings older databases to the same event tables that onCreate
     * builds.
     */
    static class StatisticsDbHelper extends SQLiteOpenHelper {
        public StatisticsDbHelper(Context context) {
            super(context, "velrodor_taf_statistics.db", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS statistics ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,bid TEXT,key TEXT,type INTEGER,name TEXT,value REAL,time INTEGER,xua INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS xua (hash INTEGER PRIMARY KEY,xua TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
            createEventTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                db.execSQL("CREATE TABLE IF NOT EXISTS statistics_stay (id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT,startTime INTEGER,stayTime INTEGER,"
                        + "sessionId INTEGER,time INTEGER,xua INTEGER)");
            }
            // Version 2 databases drop statistics_stay here, and version 1 databases create it and
            // then drop it in the same pass.
            if (oldVersion < 3) {
                db.execSQL("DROP TABLE IF EXISTS statistics_stay");
                createEventTables(db);
            }
        }

        /**
         * The empty body keeps the existing tables instead of letting SQLiteOpenHelper throw on a
         * downgrade.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        private void createEventTables(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS  statistics_session "
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,sid INTEGER," + "s_time INTEGER,e_time INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  statistics_event " + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "sid INTEGER,type INTEGER,key TEXT,value TEXT,time INTEGER)");
            // Keeps each session's e_time equal to the time of its latest inserted event.
            db.execSQL("CREATE TRIGGER IF NOT EXISTS session_time_update_on_event_insert "
                    + "AFTER INSERT ON statistics_event " + "BEGIN " + "UPDATE statistics_session "
                    + "SET e_time=new.time " + "WHERE statistics_session.sid=new.sid; " + "END");
            // Deleting a session removes all events that carry its sid.
            db.execSQL("CREATE TRIGGER IF NOT EXISTS event_delete_on_session_delete "
                    + "AFTER DELETE ON statistics_session " + "BEGIN " + "DELETE FROM statistics_event " + " WHERE sid=old.sid; " + "END");
        }
    }
}
