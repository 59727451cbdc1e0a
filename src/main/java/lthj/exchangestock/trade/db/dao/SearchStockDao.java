/*
 * Keeps a per-user history of recently searched stocks in table search. The user id is encrypted
 * with the key "search" before it is stored or compared, so searchStocks finds only rows whose id
 * was encrypted the same way in saveSearchStock. Each save stamps the current time and trims that
 * user's history inside the same transaction, and reads list the newest entry first.
 */
package lthj.exchangestock.trade.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lthj.exchangestock.trade.db.converter.DateConverter;
import lthj.exchangestock.trade.db.entity.AssociateStock;
import lthj.exchangestock.trade.utils.Rc4Cipher;

public class SearchStockDao extends BaseDao {

    public SearchStockDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Exceptions are printed and swallowed, so a failure returns whatever rows were read before
     * it, possibly none.
     */
    public List<AssociateStock> searchStocks(String userId) {
        List<AssociateStock> stocks = new ArrayList<>();
        Cursor cursor = null;
        try {
            userId = Rc4Cipher.encryptToHex(userId, "search");
            String[] args = {userId};
            cursor = database.rawQuery("select * from search where exchMoneyBillno = ? order by updateTime desc", args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AssociateStock stock = new AssociateStock();
                    stock._id = cursor.getInt(0);
                    stock.stockCode = cursor.getString(1);
                    stock.stockType = cursor.getString(2);
                    stock.stockName = cursor.getString(3);
                    stock.pinyin = cursor.getString(4);
                    stocks.add(stock);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stocks;
    }

    public void saveSearchStock(AssociateStock stock, String userId) {
        if (stock == null) return;
        try {
            ContentValues values = new ContentValues();
            // Only a positive _id is written, so an existing entry is replaced in place with a
            // fresh updateTime, while a zero _id leaves the id to the database.
            if (stock._id > 0) {
                values.put("id", stock._id);
            }
            values.put("stockCode", stock.stockCode);
            values.put("stockType", stock.stockType);
            values.put("stockName", stock.stockName);
            values.put("pinyin", stock.pinyin);
            userId = Rc4Cipher.encryptToHex(userId, "search");
            values.put("exchMoneyBillno", userId);
            values.put("updateTime", DateConverter.toTimestamp(new Date()));
            database.beginTransaction();
            database.replace("search", null, values);
            // Runs inside the same transaction as the replace, so the write and the trim commit or
            // roll back together.
            trimSearchHistory(userId, 10);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes at most one row. The subquery lists the user's rows newest first and skips maxSize
     * of them (limit -1 means no limit in SQLite), and "id = (...)" compares against the first row
     * left. With maxSize 10 and 11 rows, the oldest row is removed. Running after every save keeps
     * a history of at most 10 from growing past that size.
     */
    private void trimSearchHistory(String userId, int maxSize) {
        String sql = "delete from search where id = (" +
                "select id from search where exchMoneyBillno = ? order by updateTime desc " +
                "limit -1 offset " + maxSize + ")";
        database.execSQL(sql, new String[]{userId});
    }
}
