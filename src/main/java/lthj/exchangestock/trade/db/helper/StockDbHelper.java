/*
 * Opens the local SQLite file st_rms.db at schema version 1, with one table holding version
 * strings and one holding stock numbers with their type, name and pinyin. Callers reach a shared
 * helper through getInstance and then the lazily built AssociateStockDao, whose construction opens
 * the writable database and so runs onCreate on first use.
 */
package lthj.exchangestock.trade.db.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.db.dao.AssociateStockDao;

public class StockDbHelper extends SQLiteOpenHelper {
    /** 单例实例 */
    private static volatile StockDbHelper instance;

    public static StockDbHelper getInstance() {
        if (instance == null) {
            synchronized (StockDbHelper.class) {
                if (instance == null) {
                    instance = new StockDbHelper();
                }
            }
        }
        return instance;
    }

    private AssociateStockDao stockDao;

    public StockDbHelper() {
        super(AppContext.getContext(), "st_rms.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, and IF NOT EXISTS keeps
        // these statements harmless if the tables are already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS stockDataVersion (_id " +
            "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "mVersion TEXT)");
        // The composite unique key lets one stock number appear once per stock type, so the same
        // number under two types gives two rows.
        String createSQL = "CREATE TABLE IF NOT EXISTS LTHJ_stock_list (_id " +
            "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "stockNumber TEXT," +
            "stockType TEXT," +
            "stockName TEXT," +
            "pinyin TEXT," +
            "UNIQUE(stockNumber, stockType)" +
            ")";
        db.execSQL(createSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws; this empty override lets a file with a higher
     * version open unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /** 获取股票列表的操作类 */
    public AssociateStockDao getStockDao() {
        if (stockDao == null) {
            synchronized (this) {
                if (stockDao == null) {
                    stockDao = new AssociateStockDao(getWritableDatabase());
                }
            }
        }
        return stockDao;
    }
}
