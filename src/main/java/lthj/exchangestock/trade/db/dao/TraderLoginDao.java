/*
 * Stores the trading-account logins remembered for each app user in table traderLogin. On save,
 * the user id, trader account and login account are encrypted with the key "TraderLoginDao". On
 * read, the two accounts are decrypted, while the user id is matched in encrypted form and copied
 * back from the argument. Results are ordered by loginTime, newest first.
 */
package lthj.exchangestock.trade.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.db.converter.DateConverter;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.utils.Rc4Cipher;

public class TraderLoginDao extends BaseDao {

    public TraderLoginDao(SQLiteDatabase database) {
        super(database);
    }

    public List<TraderLogin> getTraderLogins(String userId) {
        String[] args = {encodeUserId(userId)};
        Cursor cursor = database.rawQuery("select * from traderLogin where userId = ? order by loginTime desc", args);
        List<TraderLogin> logins;
        try {
            logins = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TraderLogin login = new TraderLogin();
                login.id = cursor.getInt(0);
                // The userId of each result comes from the argument, with null turned into "", and
                // not from column 1, which holds only the encrypted form.
                login.userId = userId == null ? "" : userId;
                login.traderId = cursor.getString(2);
                login.traderAcc = Rc4Cipher.decrypt(cursor.getString(3), "TraderLoginDao");
                login.loginAcc = Rc4Cipher.decrypt(cursor.getString(4), "TraderLoginDao");
                login.accType = cursor.getString(5);
                login.authWay = cursor.getString(6);
                // Column 7 is the one saveTraderLogin writes as "fingerprint". Reads go by
                // position, so the table's column order must match these indexes.
                login.enableFingerprint = cursor.getInt(7) != 0;
                login.salt = cursor.getString(8);
                login.guide = cursor.getInt(9) != 0;
                login.loginTime = DateConverter.toDate(cursor.isNull(10) ? null : cursor.getLong(10));
                logins.add(login);
            }
        } finally {
            cursor.close();
        }
        return logins;
    }

    public void saveTraderLogin(TraderLogin traderLogin) {
        if (traderLogin == null) return;

        ContentValues values = new ContentValues();
        // Only a positive id is written, so a stored login is replaced in place, while a new one
        // leaves the id to the database.
        if (traderLogin.id > 0) {
            values.put("id", traderLogin.id);
        }
        values.put("userId", encodeUserId(traderLogin.userId));
        values.put("traderId", traderLogin.traderId);
        values.put("traderAcc", Rc4Cipher.encryptToHex(traderLogin.traderAcc, "TraderLoginDao"));
        values.put("loginAcc", Rc4Cipher.encryptToHex(traderLogin.loginAcc, "TraderLoginDao"));
        values.put("accType", traderLogin.accType);
        values.put("authWay", traderLogin.authWay);
        values.put("fingerprint", traderLogin.enableFingerprint ? 1 : 0);
        // The salt is kept only while fingerprint login is enabled; otherwise an empty string
        // overwrites any earlier salt.
        values.put("salt", (traderLogin.enableFingerprint ? traderLogin.salt : ""));
        values.put("guide", traderLogin.guide ? 1 : 0);
        values.put("loginTime", DateConverter.toTimestamp(traderLogin.loginTime));
        database.replace("traderLogin", null, values);
    }

    /**
     * Encrypts the user id for both storage and lookup, turning a null result into "", so saves
     * and queries compare the same value.
     */
    private static String encodeUserId(String userId) {
        userId = Rc4Cipher.encryptToHex(userId, "TraderLoginDao");
        return userId == null ? "" : userId;
    }
}
