/*
 * Holds the SQLiteDatabase passed in by the caller for the DAO subclasses; none of them opens or
 * closes it.
 */
package lthj.exchangestock.trade.db.dao;

import android.database.sqlite.SQLiteDatabase;

public class BaseDao {

    protected SQLiteDatabase database;

    public BaseDao(SQLiteDatabase database) {
        this.database = database;
    }
}
