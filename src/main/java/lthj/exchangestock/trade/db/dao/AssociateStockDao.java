/*
 * Reads and writes the local stock list in table LTHJ_stock_list and its single-row version record
 * in stockDataVersion. Callers read the stored version with getStockDataVersion and pass a full or
 * incremental list plus the new version to saveStocks, which applies both in one transaction.
 * getAssociateStocks and getStockType then read the stored rows.
 */
package lthj.exchangestock.trade.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.db.entity.AssociateStock;

public class AssociateStockDao extends BaseDao {

    public AssociateStockDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Returns every row, or an empty list when the table is empty. Column 0 is not read, so the
     * mapping relies on code, type, name and pinyin sitting at positions 1 to 4.
     */
    public List<AssociateStock> getAssociateStocks() {
        List<AssociateStock> stocks = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from LTHJ_stock_list", null);
            while (cursor.moveToNext()) {
                AssociateStock stock = new AssociateStock();
                stock.stockCode = cursor.getString(1);
                stock.stockType = cursor.getString(2);
                stock.stockName = cursor.getString(3);
                stock.pinyin = cursor.getString(4);
                stocks.add(stock);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stocks;
    }

    /**
     * Returns the type of the first matching row, skipping rows whose type is '16' or '32'.
     * Returns "0" when no row matches.
     */
    public String getStockType(String stockCode) {
        String result = "0";
        Cursor c = null;
        try {
            c = database.rawQuery("select stockType from LTHJ_stock_list where stockNumber=?"
                    + " and stockType !='16' and stockType !='32';", new String[]{String.valueOf(stockCode)});
            if (c != null && c.moveToNext()) {
                result = c.getString(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Reads the version that saveStocks writes under _id 1, and returns "0" before the first save.
     */
    public String getStockDataVersion() {
        String result = "0";
        Cursor c = null;
        try {
            c = database.rawQuery("select mVersion from stockDataVersion where _id=" + 1, null);
            if (c != null && c.moveToNext()) {
                result = c.getString(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Writes the version, optionally empties the table, inserts stocks, then deletes each entry of
     * deleteStocks by code and type. All of it is one transaction: if any step throws,
     * setTransactionSuccessful is skipped and endTransaction rolls everything back, the version
     * included. A stock that appears in both lists ends up deleted, because the deletes run after
     * the inserts.
     */
    public void saveStocks(List<AssociateStock> stocks, List<AssociateStock> deleteStocks, String version, boolean clearOld) {
        try {
            database.beginTransaction();
            Object[] objVersion = {version};
            database.execSQL(
                    "replace into stockDataVersion(_id, mVersion) values(1, ?)",
                    objVersion
            );

            if (clearOld) {
                database.execSQL("delete from LTHJ_stock_list");
            }

            ContentValues values = new ContentValues();
            for (AssociateStock stock : stocks) {
                values.clear();
                values.put("stockNumber", stock.stockCode);
                values.put("stockType", stock.stockType);
                values.put("stockName", stock.stockName);
                values.put("pinyin", stock.pinyin);
                database.insert("LTHJ_stock_list", null, values);
            }

            String deleteSql = "stockNumber = ? and stockType = ?";
            String[] deleteArgs = new String[2];
            for (AssociateStock stock : deleteStocks) {
                deleteArgs[0] = stock.stockCode;
                deleteArgs[1] = stock.stockType;
                database.delete("LTHJ_stock_list", deleteSql, deleteArgs);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
