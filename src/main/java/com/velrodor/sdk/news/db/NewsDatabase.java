/*
 * Keeps a local SQLite cache of news lists and of the news ids the user has read. One shared
 * instance owns a single background HandlerThread. The public save, clear-by-type and query
 * methods post their work to that thread, so the work runs one task at a time in posting order and
 * the methods return before it is done. Query results reach the caller through the two callback
 * interfaces, which are called on that background thread. Private helpers open the database
 * through NewsDatabaseHelper, and each one catches and prints its own exceptions instead of
 * passing them up.
 */
package com.velrodor.sdk.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;

import java.util.ArrayList;
import java.util.List;

public final class NewsDatabase {

    /**
     * Created lazily and shared. After getInstance builds it once under the class lock, later
     * calls return it whatever Context they pass.
     */
    private static NewsDatabase instance = null;

    /**
     * 获得NewsDatabase的实例
     */
    public static NewsDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsDatabase.class) {
                if (instance == null) {
                    instance = new NewsDatabase(context);
                }
            }
        }
        return instance;
    }

    private final Handler workerHandler;
    private final NewsDatabaseHelper dbHelper;

    private NewsDatabase(Context context) {
        // Prefers the application context so the long-lived singleton and its helper do not hold
        // the caller's Context, and falls back to the given one if that returns null.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        // One worker thread runs all posted database work in turn, so a save posted before a query
        // finishes before that query runs.
        HandlerThread thread = new HandlerThread("News_db_thread");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        dbHelper = new NewsDatabaseHelper(context);
    }

    /**
     * 保存已读
     */
    public void saveIsRead(final String newsId) {
        // The id is stored later on the worker, so the caller cannot tell whether the insert was
        // skipped or failed.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                insertReadId(newsId);
            }
        });
    }

    /**
     *  设置回调接口，因为queryIsRead在子线程执行
     */
    public interface IdListQueryCallback {
        void query(List<String> idList);
    }

    /**
     * 查询已读列表
     */
    public void queryIsRead(final IdListQueryCallback callback) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<String> readList = loadReadIds();
                // Called on the worker thread, not on the thread that called queryIsRead, so UI
                // work must be handed back by the callback.
                callback.query(readList);
            }
        });
    }

    /**
     * 删除某类型的新闻列表
     */
    public void clearNewsListByType(final int listType) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                deleteNewsByType(listType);
            }
        });
    }

    /**
     * Replaces the cached rows for this list type and banner flag; see insertNewsList for what
     * happens with a null or empty list.
     */
    public void saveNewsList(final int listType, final List<NewsItem> newsList, final boolean isBanner) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                insertNewsList(listType, newsList, isBanner);
            }
        });
    }

    public interface NewsListQueryCallback {
        void query(NewsListResult result);
    }

    public void queryNewsList(final int listType, final NewsListQueryCallback callback) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                NewsListResult listData = queryNewsByType(listType);
                // listData is never null. With no rows, or after an error, it is a fresh
                // NewsListResult whose lists were not set here.
                callback.query(listData);
            }
        });
    }

    /**
     * 清理数据库所有数据
     */
    public void clearData() {
        // Runs on the calling thread rather than the worker, so it can interleave with posted work
        // that is still queued.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("is_read", null, null);
            db.delete("news", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据类型进行删除新闻
     */
    private void deleteNewsByType(int listType) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("news", "list_type=?", new String[]{String.valueOf(listType)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入已读的新闻Id
     */
    private boolean insertReadId(String newsId) {
        // Null or empty ids are dropped. A repeated id is inserted again as a new row, because
        // is_read has no unique constraint.
        if (TextUtils.isEmpty(newsId)) {
            return false;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("news_id", newsId);
            db.insert("is_read", null, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 清理已读id表数据，只保留最新的500条
     */
    private void trimReadIds() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "is_read";
            // Keeps the 500 rows with the highest _id, which under AUTOINCREMENT are the ones
            // inserted most recently, and deletes all the others.
            db.delete(sql, "_id NOT IN (SELECT _id from " + sql + " ORDER BY _id DESC LIMIT 500)", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出已读的列表
     */
    private List<String> loadReadIds() {
        Cursor cursor = null;
        String[] columns = { "news_id" };
        List<String> readList = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("is_read", columns, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    readList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            // Trimming happens only after the rows are read, so this call still returns every row.
            // For example, with 650 rows all 650 ids are returned, then the 150 oldest are
            // deleted, leaving 500 for the next load.
            if (cursor.getCount() >= 600) {
                trimReadIds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return readList;
    }

    /**
     * 批量插入新闻
     */
    private boolean insertNewsList(int listType, List<NewsItem> newsList, boolean isBanner) {
        // A null or empty list returns early, so the rows already cached for this type are kept
        // rather than cleared.
        if (newsList == null || newsList.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // The delete and all inserts share one transaction. If any step throws,
            // setTransactionSuccessful is skipped and endTransaction rolls everything back,
            // leaving the previous rows in place.
            db.beginTransaction();
            // Banner and non-banner rows of the same list type are replaced separately, so saving
            // banners leaves the normal list as it was.
            db.delete("news", "list_type=? AND is_banner=? ", new String[]{String.valueOf(listType), isBanner ? "1" : "0"});
            ContentValues values;
            for (NewsItem item : newsList) {
                values = new ContentValues();
                values.put("list_type", listType);
                // The list_type column holds the caller's cache key, while news_type holds the
                // item's own listType, which queryNewsByType restores into item.listType.
                values.put("news_type", item.listType);
                values.put("news_id", item.newsId);
                values.put("to_url", item.toUrl);
                values.put("source", item.source);
                values.put("summary", item.summary);
                values.put("title", item.title);
                values.put("timestamp", item.timestamp);
                // Image, tag and stock lists are each stored as one string built by NewsItem and
                // parsed back by its setters on read.
                values.put("image_url", item.getImageListString());
                values.put("tag_list", item.getTagListString());
                values.put("stock_list", item.getStockListString());
                values.put("is_banner", isBanner ? 1 : 0);
                db.insert("news", null, values);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return false;
    }

    /**
     * 根据类型查询新闻
     */
    private NewsListResult queryNewsByType(int listType) {
        Cursor cursor = null;
        NewsListResult result = new NewsListResult();
        List<NewsItem> newsList, bannerList;
        String[] columns = {
                "news_type",
                "news_id",
                "to_url",
                "source",
                "summary",
                "title",
                "timestamp",
                "image_url",
                "tag_list",
                "stock_list",
                "is_banner"
        };
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // No ORDER BY is given, so this query does not fix the row order.
            cursor = db.query("news", columns, "list_type=?", new String[]{String.valueOf(listType)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                newsList = new ArrayList<>();
                bannerList = new ArrayList<>();
                NewsItem item;
                do {
                    item = new NewsItem();
                    item.listType = cursor.getInt(0);
                    item.newsId = cursor.getString(1);
                    item.toUrl = cursor.getString(2);
                    item.source = cursor.getString(3);
                    item.summary = cursor.getString(4);
                    item.title = cursor.getString(5);
                    item.timestamp = cursor.getLong(6);
                    item.setImageList(cursor.getString(7));
                    item.setTagList(cursor.getString(8));
                    item.setStockList(cursor.getString(9));
                    // Rows are split on is_banner: a value of 1 goes to the banner list and any
                    // other value goes to the news list.
                    if (cursor.getInt(10) == 1) {
                        bannerList.add(item);
                    } else {
                        newsList.add(item);
                    }
                } while (cursor.moveToNext());
                // Both lists are set only when at least one row was found.
                result.setNewsList(newsList);
                result.setBannerList(bannerList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
