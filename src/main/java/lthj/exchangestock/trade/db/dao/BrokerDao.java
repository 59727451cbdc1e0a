/*
 * Loads and saves broker records in table brokers, mapping each column by position to a Broker
 * field. saveBroker stores booleans as 1 or 0 and the version Date as epoch milliseconds through
 * DateConverter, and queryBrokers reverses both conversions. The positions read in queryBrokers
 * must therefore match the table's column order.
 */
package lthj.exchangestock.trade.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.db.converter.DateConverter;
import lthj.exchangestock.trade.db.entity.Broker;

public class BrokerDao extends BaseDao {

    public BrokerDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Returns an empty list without running any query when brokerIds is null or empty.
     */
    public List<Broker> queryBrokers(List<String> brokerIds) {
        List<Broker> brokers = new ArrayList<>();
        if (brokerIds != null && !brokerIds.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("select * from brokers where id in(");
            // one bound placeholder per id
            String[] args = new String[brokerIds.size()];
            int index = 0;
            for (String id : brokerIds) {
                stringBuilder.append("?,");
                args[index++] = String.valueOf(id);
            }
            // Drops the trailing comma, so for three ids the SQL becomes "select * from brokers
            // where id in(?,?,?)", with the args bound in list order.
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            stringBuilder.append(")");
            Cursor cursor = database.rawQuery(stringBuilder.toString(), args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Broker broker = new Broker();
                    broker.id = cursor.getString(0);
                    broker.name = cursor.getString(1);
                    broker.shortName = cursor.getString(2);
                    broker.logoPath = cursor.getString(3);
                    broker.keyPath = cursor.getString(4);
                    broker.key = cursor.getString(5);
                    broker.supportDept = cursor.getInt(6) != 0;
                    broker.supportArea = cursor.getInt(7) != 0;
                    // getLong cannot report NULL, so the isNull check is what keeps a missing
                    // version as a null Date.
                    broker.version = DateConverter.toDate(cursor.isNull(8) ? null : cursor.getLong(8));
                    broker.json = cursor.getString(9);
                    brokers.add(broker);
                }
                cursor.close();
            }
        }
        return brokers;
    }

    public void saveBroker(Broker broker) {
        if (broker == null) return;
        ContentValues values = new ContentValues();
        values.put("id", broker.id);
        values.put("name", broker.name);
        values.put("shortName", broker.shortName);
        values.put("logoPath", broker.logoPath);
        values.put("keyPath", broker.keyPath);
        values.put("key", broker.key);
        values.put("supportDept", broker.supportDept ? 1 : 0);
        values.put("supportArea", broker.supportArea ? 1 : 0);
        values.put("version", DateConverter.toTimestamp(broker.version));
        values.put("json", broker.json);
        // replace inserts the row, or, when it conflicts with an existing row on a unique key,
        // deletes that row and inserts this one.
        database.replace("brokers", null, values);
    }
}
