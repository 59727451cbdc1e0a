/*
 * Loads and saves each user's trade settings in table settings, found by the user id encrypted
 * with the key "SettingsDao". An empty or null id is stored and looked up as "" instead. Reads map
 * columns by position and turn the stored 1 or 0 back into booleans.
 */
package lthj.exchangestock.trade.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.utils.Rc4Cipher;

public class UserSettingDao extends BaseDao {

    public UserSettingDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Returns null when no row matches; with several matches only the first row is used. The
     * userId of the result comes from the argument, not from column 1.
     */
    public UserSetting getUserSetting(String userId) {
        String encryptedId = TextUtils.isEmpty(userId) ? "" :
                Rc4Cipher.encryptToHex(userId, "SettingsDao");
        String sql = "select * from settings where userId = ?";
        String[] args = {encryptedId};
        Cursor cursor = database.rawQuery(sql, args);
        UserSetting setting = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                setting = new UserSetting();
                setting.id = cursor.getInt(0);
                setting.userId = userId;
                setting.safeTime = cursor.getInt(2);
                setting.showFiveQuot = cursor.getInt(3) != 0;
                setting.trackEntrustResult = cursor.getInt(4) != 0;
                setting.buyType = cursor.getInt(5);
                setting.buyCount = cursor.getString(6);
                setting.sellType = cursor.getInt(7);
                setting.sellCount = cursor.getString(8);
                setting.enableFinger = cursor.getInt(9) != 0;
            }
            cursor.close();
        }
        return setting;
    }

    public void saveUserSetting(UserSetting setting) {
        if (setting == null) return;
        ContentValues values = new ContentValues();
        // A positive id replaces that row; otherwise the id is left to the database.
        if (setting.id > 0) {
            values.put("id", setting.id);
        }
        // Must encode the id exactly as getUserSetting does, or a saved row could not be found
        // again.
        values.put("userId", TextUtils.isEmpty(setting.userId) ? "" :
                Rc4Cipher.encryptToHex(setting.userId, "SettingsDao"));
        values.put("safeTime", setting.safeTime);
        values.put("showFiveQuot", setting.showFiveQuot ? 1 : 0);
        values.put("trackEntrustResult", setting.trackEntrustResult ? 1 : 0);
        values.put("buyType", setting.buyType);
        values.put("buyCount", setting.buyCount);
        values.put("sellType", setting.sellType);
        values.put("sellCount", setting.sellCount);
        values.put("enableFinger", setting.enableFinger ? 1 : 0);
        database.replace("settings", null, values);
    }
}
