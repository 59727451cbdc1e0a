/*
 * Stores SDK configuration key/value pairs, server address lists and per-security hsgt type
 * entries in a SQLite database opened through ConfigDatabaseHelper, behind one lazily created
 * process-wide instance. Each public method opens a readable or writable database from the shared
 * helper on every call. Most methods catch exceptions, print them, and report failure by returning
 * false, null, 0 or an empty list. The two replace-style writers, resetAddressList and
 * insertHsgtList, delete the old rows of one category and insert the new ones inside a single
 * transaction. If an exception escapes before the commit, ending the transaction undoes the delete
 * as well.
 */
package com.velrodor.sdk.market.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.model.ServerAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * UPMarketSDK行情对外提供的本地数据库缓存类
 * 内部存在一份单例模式的实例
 */
public final class MarketDataCache {
    /**
     * Created once by getInstance and then returned to every caller, whatever context that caller
     * passes.
     */
    private static MarketDataCache instance;
    private ConfigDatabaseHelper dbHelper;

    /**
     * Only the context of the first call is used; contexts passed on later calls are ignored.
     */
    public static MarketDataCache getInstance(Context context) {
        if (null == instance) {
            synchronized (MarketDataCache.class) {
                if (null == instance) {
                    instance = new MarketDataCache(context);
                }
            }
        }
        return instance;
    }

    private MarketDataCache(Context context) {
        // The helper gets the context returned by AppProcessUtils, not the caller's context.
        dbHelper = new ConfigDatabaseHelper(AppProcessUtils.getAppContext(context));
    }

    /**
     * 删除本地配置信息
     *
     * @param key 表示需要删除的配置名称
     */
    public void deleteConfig(String key) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A key with no stored row deletes zero rows, and nothing reports it.
            db.delete("config", "key=?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入本地配置信息表
     *
     * @param key   表示配置表项
     * @param value 表示配置表项对应的配置值
     * @return true表示存储成功，其他表示失败
     */
    public boolean setConfig(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // replace issues an INSERT OR REPLACE, so writing an existing key overwrites its row
            // only if the table's schema makes key unique. Only an exception thrown in this block,
            // such as failing to open the database, makes the method return false.
            db.replace("config", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取本地配置信息表
     *
     * @param key 表示配置表项
     * @return 存在key表项时，返回对应的配置值；否则为null
     */
    public String getConfig(String key) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(false, "config",
                    new String[]{"value"}, "key=?",
                    new String[]{key}, null, null, null, null);
            // moveToFirst is false when no row matches, so the method falls through to null. If
            // several rows share the key, the first one returned wins.
            if (cursor != null && cursor.moveToFirst()) {
                // Returning here still runs the finally block, which closes the cursor.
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
     * 更新服务器地址信息访问失败次数
     *
     * @param addr    需要更新的服务器地址信息
     */
    public void updateAddressScore(ServerAddress addr) {
        if (addr == null) {
            return;
        }

        ContentValues values = new ContentValues();
        // Only failed_count is written. The row is found by the same ip, port and servantName
        // triple that ServerAddress.equals compares, and if no row matches nothing changes.
        values.put("failed_count", addr.failedCount);
        // port is an int concatenated into the SQL, while ip and servantName are passed as bound
        // arguments.
        String where = "ip=? AND port=" + addr.port + " AND servant_name=?";
        String[] args = new String[]{addr.ip, addr.servantName};
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.update("address", values, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteAddresses(SQLiteDatabase db, boolean isTest) {
        // is_test is stored as 1 for test addresses and 0 for normal ones.
        String where = "is_test=" + (isTest ? 1 : 0);
        try {
            db.delete("address", where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置本地存储中服务器地址信息。
     * 当存在服务器地址更新时，需要调用更新本地的服务器地址信息内容。
     *
     * @param addrList 服务器地址信息列表 null或空列表时不做任何操作
     * @param isTest   true表示测试服务器地址；false表示正常的服务器地址
     * @return true表示操作本地服务器地址信息成功，其他表示失败
     */
    public boolean resetAddressList(List<ServerAddress> addrList, boolean isTest) {
        // A null or empty list returns true without touching stored rows, so an empty update never
        // clears the saved addresses.
        if (addrList == null || addrList.isEmpty()) {
            return true;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
            // delete old addr
            deleteAddresses(db, isTest);
            // insert new addr
            for (ServerAddress addr : addrList) {
                // Entries with a null or empty ip are skipped. If every entry is skipped, the old
                // rows are still deleted and this test flag is left with no addresses.
                if (TextUtils.isEmpty(addr.ip)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("ip", addr.ip);
                values.put("port", addr.port);
                values.put("servant_name", addr.servantName);
                values.put("display_name", addr.displayName);
                values.put("is_l2", addr.isL2 ? 1 : 0);
                // The stored test flag comes from the parameter, not from the address object.
                values.put("is_test", isTest ? 1 : 0);
                values.put("failed_count", addr.failedCount);
                db.insert("address", null, values);
            }
            // Without this mark, endTransaction rolls back both the delete and the inserts.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取本地服务器地址信息列表
     *
     * @param isTest true表示查询测试服务器地址；false表示查询正常的服务器地址
     * @return 服务器地址信息列表
     */
    public List<ServerAddress> queryAddressList(boolean isTest) {
        // This list is returned even after an exception, so it may be empty or hold only the rows
        // read before the failure.
        List<ServerAddress> list = new ArrayList<ServerAddress>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] columns = new String[]{"ip", "port", "servant_name", "display_name", "is_l2", "failed_count"};
            String where = "is_test=" + (isTest ? 1 : 0);
            cursor = db.query("address", columns, where, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ServerAddress addr = new ServerAddress();
                    // Column indexes 0 to 5 follow the order of the columns array above.
                    addr.ip = cursor.getString(0);
                    addr.port = cursor.getInt(1);
                    addr.servantName = cursor.getString(2);
                    addr.displayName = cursor.getString(3);
                    // Any nonzero stored value reads back as level 2.
                    addr.isL2 = (cursor.getInt(4) != 0);
                    addr.failedCount = cursor.getInt(5);
                    list.add(addr);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private void deleteHsgtType(SQLiteDatabase db, int type) {
        String where = "type=" + type;
        try {
            db.delete("hsgt", where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入沪深港通类型
     *
     * @param type     沪深港通类型
     * @param dataList 数据列表
     * @return true表示保存本地数据成功；false表示失败
     */
    public boolean insertHsgtList(int type, List<UPMarketData> dataList) {
        // As with addresses, a null or empty list succeeds without deleting the stored entries of
        // this type.
        if (dataList == null || dataList.isEmpty()) {
            return true;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
            // delete old entries of this type
            deleteHsgtType(db, type);
            // insert new entries
            for (UPMarketData data : dataList) {
                // Entries without a name are skipped, and the rest are stored under the given
                // type, not a type taken from the data.
                if (TextUtils.isEmpty(data.name)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("setcode", data.setCode);
                values.put("code", data.code);
                values.put("name", data.name);
                values.put("type", type);
                db.insert("hsgt", null, values);
            }
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 查询沪深港通类型
     *
     * @param setcode 市场代码
     * @param code    股票代码
     * @return 沪深港通类型，不存在时返回0
     */
    public int queryHsgtType(int setcode, String code) {
        // The database is opened outside the try, so a failure to open it propagates to the caller
        // instead of returning 0.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String where = "setcode=" + setcode + " AND code=?";
        String[] args = new String[]{code};
        Cursor cursor = null;
        try {
            cursor = db.query(false, "hsgt", new String[]{"type"}, where, args, null, null, null, null);
            // Returns the type of the first matching row. The 0 returned for no match cannot be
            // told apart from a stored type of 0.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
}
