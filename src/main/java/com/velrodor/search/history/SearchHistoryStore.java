/*
 * Saves, lists and clears search queries in the history table through one process-wide instance.
 * Inserting uses replace, so a repeated query is removed and re-added with a new, higher id, and
 * loading by descending id returns the newest queries first. Database errors are printed and
 * turned into false, a no-op or an empty list instead of being thrown.
 */
package com.velrodor.search.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.velrodor.base.utils.AppProcessUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史工具类
 */
public final class SearchHistoryStore {

    private SearchHistoryOpenHelper dbHelper;

    private static volatile SearchHistoryStore instance;

    /**
     * Double-checked locking on the volatile field creates the store once; only the first caller's
     * context is used, and later contexts are ignored.
     */
    public static SearchHistoryStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchHistoryStore.class) {
                if (instance == null) {
                    instance = new SearchHistoryStore(context);
                }
            }
        }
        return instance;
    }

    private SearchHistoryStore(Context context) {
        // The helper gets the context returned by AppProcessUtils rather than the caller's own.
        dbHelper = new SearchHistoryOpenHelper(AppProcessUtils.getAppContext(context));
    }

    public boolean insertHistoryToDB(String query) {
        // Null and empty queries are rejected before any database access.
        if (query == null || TextUtils.isEmpty(query)) {
            return false;
        }

        ContentValues values = new ContentValues(1);

        values.put("search_key", query);

        try {
            // replace returns the new row id, or -1 on failure, so a positive value means the row
            // was written; a query already stored moves to the top of the history.
            return dbHelper.getWritableDatabase().replace("search_history", null, values) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void clearHistory() {
        try {
            dbHelper.getWritableDatabase().delete("search_history", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> loadHistoryFromDB(int limit) {
        List<String> list = new ArrayList<>();
        String[] columns = new String[]{"search_key"};

        Cursor cursor = null;
        try {
            // The limit becomes the SQL LIMIT text; for example, limit 10 returns at most the ten
            // most recently inserted or re-inserted keys.
            cursor = dbHelper.getReadableDatabase().query("search_history", columns, null, null, null, null, "_id DESC", String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String search = cursor.getString(0);
                    list.add(search);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on both the success path and the error path; the list built so
            // far is still returned after an error.
            if (cursor != null)
                cursor.close();
        }
        return list;
    }
}
