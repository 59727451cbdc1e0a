/*
 * Gives the market module one shared SQLite access point over the tables built by MarketDbHelper:
 * a key/value config, stock search history, per-user alarm records and stock pairings. A lazily
 * created singleton holds the helper, and the static getOverlap and saveOverlap shortcuts go
 * through it. Every read and write catches and prints exceptions, so a failure shows up as null,
 * an empty list, false or no effect rather than as a thrown error. Saves use replace, and because
 * each table has a unique key, a repeated key updates the existing row instead of adding one.
 */
package com.velrodor.marketdb;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.alarm.model.AlarmRecord;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情模块本地数据库
 */
public final class MarketDb {

    private MarketDbHelper mHelper;
    private static volatile MarketDb sInstance;

    private MarketDb(Context context) {
        Context proxyContext = AppProcessUtils.getAppContext(context);
        mHelper = new MarketDbHelper(proxyContext);
    }

    public static MarketDb getInstance(Context context) {
        // Double-checked locking on a volatile field: the context from the first call builds the
        // instance, and contexts passed later are ignored.
        if (sInstance == null) {
            synchronized (MarketDb.class) {
                if (sInstance == null) {
                    sInstance = new MarketDb(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取叠加的股票
     */
    public static StockQuote getOverlap(Context context, int setcode, String code) {
        return getInstance(context).queryOverlap(setcode, code);
    }

    /**
     * 保存叠加的股票
     */
    public static void saveOverlap(Context context, int setcode, String code, StockQuote overlap) {
        getInstance(context).setOverlap(setcode, code, overlap);
    }

    /**
     * 清空当前用户已添加的提醒
     */
    public void clearAlarms(Context context) {
        UserInfo2 userInfo = UserManager.getUser(context);
        // With no logged-in user the uid falls back to an empty string.
        String uid = userInfo == null ? "" : userInfo.uid;
        try {
            mHelper.getWritableDatabase().delete("alarm_new", "uid=?", new String[] {uid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cleared broadcast is sent even when the delete failed.
        Intent intent = new Intent("ACTION_ALARM_MSG_CLEARED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 清空股票搜索历史
     */
    public void clearSearchHistory() {
        try {
            mHelper.getWritableDatabase().delete("search_history", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设置项
     */
    public String getConfig(String key) {
        Cursor cursor = null;
        try {
            // Only the first matching row is read; a missing key or a failure returns null.
            cursor = mHelper.getReadableDatabase().query(false, "config",
                    new String[]{"value"},
                    "key=?", new String[]{key},
                    null, null, null, null);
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

    /**
     * 获取用户自选股最新的资讯ID
     */
    public String getNewestNoticeId(String code) {
        // The key is built from the code; for example, code 600000 gives
        // optional_notice_newest_id_600000, and a null code is joined as the text null.
        return getConfig("optional_notice_newest_id_" + code);
    }

    /**
     * 获取用户查看自选股最新的资讯ID
     */
    public String getViewNoticeId(String code) {
        return getConfig("optional_notice_view_id_" + code);
    }

    /**
     * 获取叠加的股票
     */
    public StockQuote queryOverlap(int setcode, String code) {
        // An empty or null code returns null without touching the database.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        StockQuote quote = null;
        Cursor cursor = null;
        try {
            String[] columns = {"overlap_setcode", "overlap_code", "overlap_name"};
            String[] whereArgs = new String[]{String.valueOf(setcode), code};
            cursor = mHelper.getReadableDatabase().query("stock_overlap", columns, "setcode=? and code=?",
                    whereArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String overlapCode = cursor.getString(1);
                // A row with an empty overlap_code counts as no pairing, so null is returned.
                if (!TextUtils.isEmpty(overlapCode)) {
                    quote = new StockQuote();
                    quote.setCode = cursor.getInt(0);
                    quote.code = overlapCode;
                    quote.name = cursor.getString(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return quote;
    }

    /**
     * 保存股票的搜索历史
     */
    public boolean saveSearchHistory(StockQuote stock) {
        // A null stock or an empty code is rejected before any write.
        if (stock == null || TextUtils.isEmpty(stock.code)) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("setcode", stock.setCode);
        cv.put("code", stock.code);
        cv.put("name", stock.name);
        cv.put("category", stock.category);
        cv.put("modify_time", System.currentTimeMillis());
        boolean success = false;
        try {
            // The unique index on (setcode, code, name) makes a repeated search replace its row
            // with a fresh modify_time, which moves it to the top of querySearchHistory.
            success = mHelper.getWritableDatabase().replace("search_history", null, cv) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 查询提醒列表
     */
    public List<AlarmRecord> queryAlarms(String uid) {
        Cursor cursor = null;
        List<AlarmRecord> datas = new ArrayList<>();
        try {
            String[] columns = {"setcode", "code", "is_new"};
            String[] whereArgs = {uid};
            // Returns every alarm row for the given uid; is_new is read back as true only when
            // stored as 1.
            cursor = mHelper.getReadableDatabase().query("alarm_new", columns, "uid=?", whereArgs,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AlarmRecord r = new AlarmRecord();
                    r.setCode = cursor.getInt(0);
                    r.code = cursor.getString(1);
                    r.isNew = cursor.getInt(2) == 1;
                    datas.add(r);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * 查询搜索记录
     */
    public List<StockQuote> querySearchHistory(int count) {
        Cursor cursor = null;
        List<StockQuote> datas = new ArrayList<>();
        try {
            String[] columns = {"setcode", "code", "name", "category"};
            cursor = mHelper.getReadableDatabase().query("search_history", columns,
                    null, null, null, null,
                    "modify_time DESC", String.valueOf(count));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    StockQuote stock = new StockQuote();
                    stock.setCode = cursor.getInt(0);
                    stock.code = cursor.getString(1);
                    stock.name = cursor.getString(2);
                    stock.category = cursor.getInt(3);
                    datas.add(stock);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * 保存设置项
     */
    public boolean setConfig(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        try {
            mHelper.getWritableDatabase().replace("config", null, cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置用户自选股最新的资讯ID
     */
    public void setNewestNoticeId(String code, String noticeId) {
        setConfig("optional_notice_newest_id_" + code, noticeId);
    }

    /**
     * 设置用户查看自选股最新的资讯ID
     */
    public void setViewNoticeId(String code, String noticeId) {
        setConfig("optional_notice_view_id_" + code, noticeId);
    }

    /**
     * 设置叠加的股票，为空时删除
     */
    public void setOverlap(int setcode, String code, StockQuote overlap) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // A null pairing or one without a code deletes the stored row instead of saving it.
        if (overlap == null || TextUtils.isEmpty(overlap.code)) {
            String[] whereArgs = new String[]{String.valueOf(setcode), code};
            try {
                mHelper.getWritableDatabase().delete("stock_overlap", "setcode=? and code=?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("setcode", setcode);
        cv.put("code", code);
        cv.put("overlap_setcode", overlap.setCode);
        cv.put("overlap_code", overlap.code);
        cv.put("overlap_name", overlap.name);
        try {
            // The unique index on (setcode, code) keeps one pairing per stock, so saving again
            // replaces the earlier one.
            mHelper.getWritableDatabase().replace("stock_overlap", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存提醒，非新提醒时删除
     */
    public void saveAlarm(AlarmRecord r) {
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // New alarms are upserted on the unique (uid, setcode, code) index, with the boolean
            // stored as 1; a record that is no longer new has its row deleted, so this method
            // keeps only new records.
            if (r.isNew) {
                ContentValues cv = new ContentValues();
                cv.put("setcode", r.setCode);
                cv.put("code", r.code);
                cv.put("is_new", r.isNew);
                cv.put("uid", r.uid);
                db.replace("alarm_new", null, cv);
            } else {
                db.delete("alarm_new", "setcode=? and code=? and uid=?",
                        new String[]{String.valueOf(r.setCode), r.code, r.uid});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
