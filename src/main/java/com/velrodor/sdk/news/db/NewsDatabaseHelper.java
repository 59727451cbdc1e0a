/*
 * Opens the up_news.db SQLite file and, when the file is first created, makes its two tables:
 * is_read, which holds a news_id under an auto-increment _id, and news, which holds the cached
 * item fields keyed by list_type and is_banner.
 */
package com.velrodor.sdk.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 新闻数据库
 */
public final class NewsDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "up_news.db";
    private static final int    DB_VERSION = 1;

    NewsDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS is_read (_id INTEGER PRIMARY KEY AUTOINCREMENT,news_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS news (_id INTEGER PRIMARY KEY AUTOINCREMENT,list_type INTEGER,is_banner INTEGER,news_type INTEGER,news_id TEXT,to_url TEXT,source TEXT,summary TEXT,title TEXT,timestamp TEXT,image_url TEXT,tag_list TEXT,stock_list TEXT)");
    }

    /**
     * Raising DB_VERSION makes this method run for existing databases. It runs no statements, so
     * edits to onCreate reach only newly created databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
