/*
 * Owns uam.db, the store of securities-company records and of the trading accounts each user has
 * logged in with. UserSession reads both tables through the DAOs this singleton hands out: first a
 * user's login rows, then the brokers those rows reference. Each DAO is created once, on first
 * request, over the writable database.
 */
package lthj.exchangestock.trade.db.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.db.dao.BrokerDao;
import lthj.exchangestock.trade.db.dao.TraderLoginDao;

public class UamDbHelper extends SQLiteOpenHelper {

    /** 单例实例 */
    private static volatile UamDbHelper instance;

    public static UamDbHelper getInstance() {
        if (instance == null) {
            synchronized (UamDbHelper.class) {
                if (instance == null) {
                    instance = new UamDbHelper();
                }
            }
        }
        return instance;
    }

    private BrokerDao brokerDao;

    private TraderLoginDao traderLoginDao;

    private UamDbHelper() {
        super(AppContext.getContext(), "uam.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Broker rows are keyed by a text id, which traderLogin rows reference through traderId;
        // the json column holds the text that UserSession later passes to Broker.parse.
        String createTableSQL = "CREATE TABLE IF NOT EXISTS brokers (" +
            "id TEXT PRIMARY KEY NOT NULL, " +
            "name TEXT, " +
            "shortName TEXT, " +
            "logoPath TEXT, " +
            "keyPath TEXT, " +
            "key TEXT, " +
            "supportDept INTEGER NOT NULL, " +
            "supportArea INTEGER NOT NULL, " +
            "version INTEGER, " +
            "json TEXT)";
        db.execSQL(createTableSQL);
        // The unique key allows one row per combination of user, trader and trading account, so a
        // user can keep several accounts with the same trader.
        createTableSQL = "CREATE TABLE IF NOT EXISTS traderLogin (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "userId TEXT, " +
            "traderId TEXT, " +
            "traderAcc TEXT, " +
            "loginAcc TEXT, " +
            "accType TEXT, " +
            "authWay TEXT, " +
            "fingerprint INTEGER NOT NULL," +
            "salt TEXT, " +
            "guide INTEGER NOT NULL, " +
            "loginTime INTEGER," +
            "UNIQUE(userId, traderId, traderAcc))";
        db.execSQL(createTableSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /** 获取证券公司的操作类 */
    public BrokerDao getBrokerDao() {
        // getWritableDatabase may create the file and run onCreate, so the first DAO request can
        // do disk work.
        if (brokerDao == null) {
            synchronized (this) {
                if (brokerDao == null) {
                    brokerDao = new BrokerDao(getWritableDatabase());
                }
            }
        }
        return brokerDao;
    }

    /** 获取交易登录记录的操作类 */
    public TraderLoginDao getTraderLoginDao() {
        if (traderLoginDao == null) {
            synchronized (this) {
                if (traderLoginDao == null) {
                    traderLoginDao = new TraderLoginDao(getWritableDatabase());
                }
            }
        }
        return traderLoginDao;
    }
}
