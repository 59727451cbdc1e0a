/*
 * A ContentProvider over a SQLite database with two tables: type rows keyed by (uid, type,
 * sub_type), each holding an unread count, and messages with an autoincrement row id. All work
 * arrives through call, which reads uid, type and subType from the extras, dispatches on the
 * method name, and notifies the message URI after any method that can write. Inserting a message
 * also creates or bumps its type row, so the unread counts follow the messages. saveType either
 * replaces a type row or merges only the fields a caller actually set into it.
 */
package com.velrodor.sdk.message.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrodor.sdk.message.entity.UPMessage;
import com.velrodor.sdk.message.entity.UPMessageType;

import java.util.ArrayList;

/**
 * 消息SDK本地库：消息类型（消息中心的行，含未读数）与消息，按用户分开保存。
 * 通过 {@link android.content.ContentResolver#call} 调用，方法名见 MessageRequestManager；
 * 每次写入后通知内容URI的观察者。
 */
public class UPMessageProvider extends ContentProvider {
    /**
     * These names are spliced into every SQL string and into DbHelper's CREATE statements. A
     * database already on disk keeps the tables it was created with, so the names must match that
     * file.
     */
    private static final String TABLE_TYPE = "msg_type";
    private static final String TABLE_MESSAGE = "msg";

    /**
     * Created in onCreate; call opens the writable database on every invocation.
     */
    private DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // A call without extras falls back to an empty Bundle, so uid and subType become "" and
        // type becomes 0.
        if (extras == null) {
            extras = new Bundle();
        }
        // Set before the first get, because the Bundle is unparcelled on first access and needs a
        // loader that can find UPMessage and UPMessageType.
        extras.setClassLoader(UPMessage.class.getClassLoader());
        // Missing values become "" so that they bind as selection arguments and match the empty
        // sub_type that rows are stored with.
        String uid = nonNull(extras.getString("uid"));
        int type = extras.getInt("type");
        String subType = nonNull(extras.getString("subType"));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Bundle result = new Bundle();
        // True by default, so every write case notifies observers; the read cases and an unknown
        // method switch it off.
        boolean changed = true;
        switch (method) {
            case "queryTypeList":
                result.putParcelableArrayList("messageTypeList", queryTypes(db, uid));
                changed = false;
                break;
            case "queryMessageList":
                result.putParcelableArrayList("messageList", queryMessages(db, uid, type, subType,
                        extras.getInt("pageNum"), extras.getInt("pageSize"), null));
                changed = false;
                break;
            case "queryMessagesByKey":
                // A keyword search across every type with no paging (type -1, pageSize 0).
                result.putParcelableArrayList("messageList", queryMessages(db, uid, -1, null, 0, 0, extras.getString("key")));
                changed = false;
                break;
            case "queryAllMessages":
                result.putParcelableArrayList("messageList", queryMessages(db, uid, -1, null, 0, 0, null));
                changed = false;
                break;
            case "queryTypeName":
                result.putString("typeName", queryTypeName(db, uid, type, subType));
                changed = false;
                break;
            case "queryTotalCount":
                result.putInt("totalCount", queryTotalCount(db, uid));
                changed = false;
                break;
            case "insertMessage": {
                ArrayList<UPMessage> list = extras.getParcelableArrayList("messageList");
                if (list != null) {
                    for (UPMessage message : list) {
                        insertMessage(db, uid, message);
                    }
                }
                break;
            }
            case "insertType":
                // Replaces the row wholesale, including the unread count carried in the parcel.
                saveType(db, uid, (UPMessageType) extras.getParcelable("typeData"), true, false);
                break;
            case "addType": {
                UPMessageType messageType = extras.getParcelable("typeData");
                // Inserts only when no row with that key exists. An existing row, with its unread
                // count, is left untouched, but observers are still notified.
                if (messageType != null && count(db, "SELECT COUNT(*) FROM " + TABLE_TYPE + " WHERE uid = ? AND type = ? AND sub_type = ?",
                        keyArgs(uid, messageType.type, messageType.subType)) == 0) {
                    saveType(db, uid, messageType, true, false);
                }
                break;
            }
            case "insertTypeInfo":
                // Merges into an existing row and adds the row when it is missing.
                saveType(db, uid, (UPMessageType) extras.getParcelable("typeData"), false, false);
                break;
            case "insertTypeList": {
                ArrayList<UPMessageType> list = extras.getParcelableArrayList("typeList");
                if (list != null) {
                    for (UPMessageType messageType : list) {
                        // Server rows merge without replacing a description the local row already
                        // shows.
                        saveType(db, uid, messageType, false, true);
                    }
                }
                break;
            }
            case "deleteType":
                db.delete(TABLE_TYPE, "uid = ? AND type = ? AND sub_type = ?", keyArgs(uid, type, subType));
                break;
            case "clearAllCount":
                db.execSQL("UPDATE " + TABLE_TYPE + " SET unread = 0 WHERE uid = ?", new Object[]{uid});
                break;
            case "clearTypeCount":
                db.execSQL("UPDATE " + TABLE_TYPE + " SET unread = 0 WHERE uid = ? AND type = ? AND sub_type = ?",
                        keyArgs(uid, type, subType));
                break;
            case "minusTypeCount":
                // The unread > 0 guard keeps the count from going negative: a row at 0 stays at 0.
                db.execSQL("UPDATE " + TABLE_TYPE + " SET unread = unread - 1 WHERE uid = ? AND type = ? AND sub_type = ? AND unread > 0",
                        keyArgs(uid, type, subType));
                break;
            case "plusTypeCount":
                // With no matching row the UPDATE changes nothing, so this never creates a type
                // row.
                db.execSQL("UPDATE " + TABLE_TYPE + " SET unread = unread + 1 WHERE uid = ? AND type = ? AND sub_type = ?",
                        keyArgs(uid, type, subType));
                break;
            case "clearTypeMessage":
                // Deletes the type's messages and zeroes its count, but the type row itself stays.
                db.delete(TABLE_MESSAGE, "uid = ? AND type = ? AND sub_type = ?", keyArgs(uid, type, subType));
                db.execSQL("UPDATE " + TABLE_TYPE + " SET unread = 0 WHERE uid = ? AND type = ? AND sub_type = ?",
                        keyArgs(uid, type, subType));
                break;
            case "deleteMessages":
                // Removes all of the user's messages. Every type row survives with an unread count
                // of 0.
                db.delete(TABLE_MESSAGE, "uid = ?", new String[]{uid});
                db.execSQL("UPDATE " + TABLE_TYPE + " SET unread = 0 WHERE uid = ?", new Object[]{uid});
                break;
            default:
                changed = false;
                break;
        }
        if (changed) {
            // Observers learn only that something changed, not which method ran.
            getContext().getContentResolver().notifyChange(MessageUriProvider.getMessageUri(getContext()), null);
        }
        return result;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String[] keyArgs(String uid, int type, String subType) {
        // Selection arguments bind as text. SQLite applies the type column's INTEGER affinity, so
        // "3" compares equal to a stored 3.
        return new String[]{uid, String.valueOf(type), nonNull(subType)};
    }

    /**
     * A message counts once: a second message with the same non-zero id is dropped. Its type row
     * is created when missing and takes the message as its latest one.
     */
    private void insertMessage(SQLiteDatabase db, String uid, UPMessage message) {
        String subType = nonNull(message.subType);
        // Duplicates are detected per user by msg_id. A message with id 0 skips the check and is
        // always inserted.
        if (message.id != 0 && count(db, "SELECT COUNT(*) FROM " + TABLE_MESSAGE + " WHERE uid = ? AND msg_id = ?",
                new String[]{uid, String.valueOf(message.id)}) > 0) {
            return;
        }
        // The same time is written to the message and to its type row, so the row's time matches
        // its newest message.
        long time = message.time != 0 ? message.time : System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("msg_id", message.id);
        values.put("source", message.source);
        values.put("type", message.type);
        values.put("sub_type", subType);
        values.put("title", message.title);
        values.put("content", message.content);
        values.put("label", message.label);
        values.put("url", message.url);
        values.put("icon_url", message.iconUrl);
        values.put("image", message.image);
        values.put("category", message.category);
        values.put("status", message.status);
        values.put("time", time);
        db.insert(TABLE_MESSAGE, null, values);

        // The title wins; when the title is null or "", the content becomes the row's summary.
        String desc = !TextUtils.isEmpty(message.title) ? message.title : message.content;
        String[] key = keyArgs(uid, message.type, subType);
        // A new row takes the message's label as its title and starts with unread 1. An existing
        // row gains one unread, so 2 becomes 3, and takes the new summary and time.
        if (count(db, "SELECT COUNT(*) FROM " + TABLE_TYPE + " WHERE uid = ? AND type = ? AND sub_type = ?", key) == 0) {
            ContentValues typeValues = new ContentValues();
            typeValues.put("uid", uid);
            typeValues.put("type", message.type);
            typeValues.put("sub_type", subType);
            typeValues.put("title", message.label);
            typeValues.put("desc", desc);
            typeValues.put("unread", 1);
            typeValues.put("time", time);
            db.insert(TABLE_TYPE, null, typeValues);
        } else {
            db.execSQL("UPDATE " + TABLE_TYPE + " SET unread = unread + 1, desc = ?, time = ? WHERE uid = ? AND type = ? AND sub_type = ?",
                    new Object[]{desc, time, key[0], key[1], key[2]});
        }
    }

    /**
     * replace: the row becomes the given one. Otherwise only the fields the given type carries
     * (non-empty texts, a non-zero time) change; the unread count stays, a missing row is added.
     * keepDesc (the server's type list): a row that already shows its latest message keeps it.
     */
    private void saveType(SQLiteDatabase db, String uid, UPMessageType messageType, boolean replace, boolean keepDesc) {
        if (messageType == null) {
            return;
        }
        String subType = nonNull(messageType.subType);
        String[] key = keyArgs(uid, messageType.type, subType);
        boolean exists = count(db, "SELECT COUNT(*) FROM " + TABLE_TYPE + " WHERE uid = ? AND type = ? AND sub_type = ?", key) > 0;
        ContentValues values = new ContentValues();
        // CONFLICT_REPLACE on the primary key deletes the old row and inserts a new one. The row
        // gets a fresh rowid and so moves to the end of queryTypes' rowid order.
        if (replace || !exists) {
            values.put("uid", uid);
            values.put("type", messageType.type);
            values.put("sub_type", subType);
            values.put("title", messageType.title);
            values.put("desc", messageType.desc);
            values.put("icon_url", messageType.iconUrl);
            values.put("url", messageType.url);
            values.put("group_id", messageType.groupId);
            values.put("status", messageType.status);
            values.put("unread", messageType.unreadCount);
            values.put("time", messageType.time);
            db.insertWithOnConflict(TABLE_TYPE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            return;
        }
        putIfSet(values, "title", messageType.title);
        // With keepDesc set, a non-empty description already stored (from insertMessage) wins over
        // the incoming one.
        if (!keepDesc || TextUtils.isEmpty(queryDesc(db, key))) {
            putIfSet(values, "desc", messageType.desc);
        }
        putIfSet(values, "icon_url", messageType.iconUrl);
        putIfSet(values, "url", messageType.url);
        putIfSet(values, "group_id", messageType.groupId);
        putIfSet(values, "status", messageType.status);
        // A time of 0 means not set and leaves the stored time unchanged.
        if (messageType.time != 0) {
            values.put("time", messageType.time);
        }
        // Skipped when nothing was set, because SQLiteDatabase.update rejects empty values.
        if (values.size() > 0) {
            db.update(TABLE_TYPE, values, "uid = ? AND type = ? AND sub_type = ?", key);
        }
    }

    private static String queryDesc(SQLiteDatabase db, String[] key) {
        Cursor cursor = db.query(TABLE_TYPE, new String[]{"desc"}, "uid = ? AND type = ? AND sub_type = ?", key, null, null, null);
        try {
            // Returns null when the row is missing and when its desc is NULL.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static void putIfSet(ContentValues values, String column, String value) {
        if (!TextUtils.isEmpty(value)) {
            values.put(column, value);
        }
    }

    private ArrayList<UPMessageType> queryTypes(SQLiteDatabase db, String uid) {
        ArrayList<UPMessageType> list = new ArrayList<>();
        // Rowid order is insertion order, except that rows replaced by saveType move to the end.
        Cursor cursor = db.query(TABLE_TYPE, null, "uid = ?", new String[]{uid}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                UPMessageType t = new UPMessageType();
                t.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                t.subType = cursor.getString(cursor.getColumnIndexOrThrow("sub_type"));
                t.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                t.desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));
                t.iconUrl = cursor.getString(cursor.getColumnIndexOrThrow("icon_url"));
                t.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                t.groupId = cursor.getString(cursor.getColumnIndexOrThrow("group_id"));
                t.status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                t.unreadCount = cursor.getInt(cursor.getColumnIndexOrThrow("unread"));
                t.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                list.add(t);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Newest first. type -1 takes every type; a key matches title or content; pageSize 0 takes
     * every row.
     */
    private ArrayList<UPMessage> queryMessages(SQLiteDatabase db, String uid, int type, String subType,
                                               int pageNum, int pageSize, String key) {
        StringBuilder where = new StringBuilder("uid = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(uid);
        // type -1 matches every type and ignores subType; otherwise both parts of the key must
        // match.
        if (type != -1) {
            where.append(" AND type = ? AND sub_type = ?");
            args.add(String.valueOf(type));
            args.add(nonNull(subType));
        }
        if (!TextUtils.isEmpty(key)) {
            where.append(" AND (title LIKE ? OR content LIKE ?)");
            // The key may appear anywhere in the title or the content; SQLite's LIKE ignores case
            // for ASCII letters by default.
            args.add("%" + key + "%");
            args.add("%" + key + "%");
        }
        // SQLite's "offset,count" form with a 0-based page: pageNum 2 and pageSize 20 give
        // "40,20", which returns rows 41 to 60.
        String limit = pageSize > 0 ? (pageNum * pageSize) + "," + pageSize : null;
        ArrayList<UPMessage> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE_MESSAGE, null, where.toString(), args.toArray(new String[0]), null, null,
                "time DESC, id DESC", limit);
        try {
            while (cursor.moveToNext()) {
                UPMessage m = new UPMessage();
                m.id = cursor.getLong(cursor.getColumnIndexOrThrow("msg_id"));
                m.source = cursor.getInt(cursor.getColumnIndexOrThrow("source"));
                m.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                m.subType = cursor.getString(cursor.getColumnIndexOrThrow("sub_type"));
                m.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                m.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                m.label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
                m.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                m.iconUrl = cursor.getString(cursor.getColumnIndexOrThrow("icon_url"));
                m.image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
                m.category = cursor.getInt(cursor.getColumnIndexOrThrow("category"));
                m.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                m.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                list.add(m);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private String queryTypeName(SQLiteDatabase db, String uid, int type, String subType) {
        Cursor cursor = db.query(TABLE_TYPE, new String[]{"title"}, "uid = ? AND type = ? AND sub_type = ?",
                keyArgs(uid, type, subType), null, null, null);
        try {
            // Returns null when the user has no row for that type and subType.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private int queryTotalCount(SQLiteDatabase db, String uid) {
        // Unlike SUM, TOTAL returns 0.0 rather than NULL when no row matches, so a user without
        // types reads 0.
        return count(db, "SELECT TOTAL(unread) FROM " + TABLE_TYPE + " WHERE uid = ?", new String[]{uid});
    }

    private static int count(SQLiteDatabase db, String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            // Returns 0 when there is no row; a NULL first column also reads as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The table-style entry points return null or 0, so the data is reachable only through
        // call.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // The file is created at version 1, and onCreate runs only when it does not exist yet.
            super(context, "up_message.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key allows one row per (uid, type, sub_type); saveType's
            // CONFLICT_REPLACE relies on it to swap rows.
            db.execSQL("CREATE TABLE " + TABLE_TYPE + " (uid TEXT NOT NULL, type INTEGER NOT NULL, sub_type TEXT NOT NULL, "
                    + "title TEXT, desc TEXT, icon_url TEXT, url TEXT, group_id TEXT, status TEXT, unread INTEGER DEFAULT 0, "
                    + "time INTEGER DEFAULT 0, PRIMARY KEY (uid, type, sub_type))");
            // msg_id carries no unique constraint, so duplicates are kept out only by
            // insertMessage's count check. The autoincrement id orders messages that share a time.
            db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT NOT NULL, msg_id INTEGER, "
                    + "source INTEGER, type INTEGER, sub_type TEXT, title TEXT, content TEXT, label TEXT, url TEXT, icon_url TEXT, "
                    + "image TEXT, category INTEGER, status INTEGER, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
