/*
 * Defines the local SQLite schema for push data: a table of message columns with an unread count
 * and the latest message digest, a table of individual messages with a soft-delete flag, and a
 * table of reports that failed to send. SQLiteOpenHelper calls onCreate only when the database
 * file does not exist yet. The unique indexes make a second row with the same key columns violate
 * a constraint.
 */
package com.velrodor.taf.push.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送数据库
 *
 */
public final class PushDatabaseHelper extends SQLiteOpenHelper {

    public PushDatabaseHelper(Context context) {
        // Schema version 1 with no cursor factory; raising this number sends existing databases
        // through onUpgrade instead of onCreate.
        super(context, "up_taf_push.db", null, 1);
    }

    /**
     * Every statement uses IF NOT EXISTS, so running it over a database that already has some of
     * these tables or indexes does not throw.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建推送消息栏目表
        db.execSQL("CREATE TABLE IF NOT EXISTS columns (" +
                "uid TEXT," +
                "group_id INTEGER," +
                "type INTEGER," +
                "sub_type TEXT," +
                "icon TEXT," +
                "name TEXT," +
                "summary TEXT," +
                "url TEXT," +
                "unread INTEGER DEFAULT 0," +
                "msg_digest TEXT," +
                "msg_send_time INTEGER," +
                "msg_seq_id INTEGER" +
                ")");
        // 创建推送消息表，保存若干推送消息
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (" +
                "uid TEXT," +
                "msg_id INTEGER," +
                "type INTEGER," +
                "sub_type TEXT," +
                "title TEXT," +
                "digest TEXT," +
                "url TEXT," +
                "send_time INTEGER," +
                "tag TEXT," +
                "icon TEXT," +
                "name TEXT," +
                "ext_data TEXT," +
                "seq_id INTEGER," +
                "is_unread INTEGER," +
                "deleted INTEGER DEFAULT 0" +
                ")");
        // 上报失败的表
        db.execSQL("CREATE TABLE IF NOT EXISTS report_failed (" +
                "uid TEXT," +
                "type INTEGER," +
                "sub_type TEXT," +
                "seq_id INTEGER" +
                ")");

        // 在column表中创建唯一索引，限定相同栏目不再重复插入
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS columns_uid_type_sub_type ON columns (uid, type, sub_type);");
        // 在message表中创建唯一索引，限定相同消息不再重复插入
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS messages_uid_msg_id ON messages (uid, msg_id);");
        // 在reportfailed表中创建唯一索引, 限定相同uid和类型的上报不再重复插入
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS report_failed_uid_type_sub_type ON report_failed (uid, type, sub_type);");
    }

    /**
     * Called only when the stored version is lower than the one passed to the constructor, which
     * cannot happen while both are 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Overriding with an empty body replaces SQLiteOpenHelper's default, which throws when the
     * file's version is higher than 1.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
