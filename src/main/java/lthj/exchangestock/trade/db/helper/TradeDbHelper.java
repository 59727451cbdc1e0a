/*
 * Owns trade.db, which stores per-user trade settings and a history of stock searches. A single
 * process-wide helper from getInstance hands out two DAOs, each built once on first request under
 * a lock on the helper and bound to the writable database. Opening that database is what runs
 * onCreate the first time.
 */
package lthj.exchangestock.trade.db.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.db.dao.SearchStockDao;
import lthj.exchangestock.trade.db.dao.UserSettingDao;

public class TradeDbHelper extends SQLiteOpenHelper {

    /** 单例实例 */
    private static volatile TradeDbHelper instance;

    public static TradeDbHelper getInstance() {
        if (instance == null) {
            synchronized (TradeDbHelper.class) {
                if (instance == null) {
                    instance = new TradeDbHelper();
                }
            }
        }
        return instance;
    }

    private UserSettingDao settingDao;

    private SearchStockDao searchDao;

    private TradeDbHelper() {
        super(AppContext.getContext(), "trade.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userId is unique, so each user has at most one settings row, and the three INTEGER NOT
        // NULL flags must be given on every insert.
        String createTableSQL = "CREATE TABLE IF NOT EXISTS settings(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "userId TEXT unique," +
            "safeTime TEXT," +
            "showFiveQuot INTEGER NOT NULL," +
            "trackEntrustResult INTEGER NOT NULL," +
            "buyType TEXT," +
            "buyCount TEXT," +
            "sellType TEXT," +
            "sellCount TEXT," +
            "enableFinger INTEGER NOT NULL)";
        db.execSQL(createTableSQL);
        // A search row is unique per stock code, stock type and exchMoneyBillno, so inserting the
        // same three values again conflicts with the existing row instead of adding one;
        // updateTime is stored as an integer.
        createTableSQL = "CREATE TABLE IF NOT EXISTS search" + "(" + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "stockCode TEXT, " + "stockType TEXT, " + "stockName TEXT, " + "pinyin TEXT, " + "exchMoneyBillno TEXT, " +
            "updateTime INTEGER," + "UNIQUE(stockCode, stockType, exchMoneyBillno)" + ")";
        db.execSQL(createTableSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /** 获取用户设置的操作类 */
    public UserSettingDao getSettingDao() {
        // The unlocked read skips the lock once the DAO exists, and the second check inside the
        // lock stops two threads that both passed the first check from building two DAOs.
        if (settingDao == null) {
            synchronized (this) {
                if (settingDao == null) {
                    settingDao = new UserSettingDao(getWritableDatabase());
                }
            }
        }
        return settingDao;
    }

    /** 获取搜索记录的操作类 */
    public SearchStockDao getSearchDao() {
        if (searchDao == null) {
            synchronized (this) {
                if (searchDao == null) {
                    searchDao = new SearchStockDao(getWritableDatabase());
                }
            }
        }
        return searchDao;
    }
}
