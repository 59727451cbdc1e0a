/*
 * Defines and migrates the local SQLite database that holds account credentials, login tokens,
 * profile details and a grouped watch list of securities with cached prices. A fresh install goes
 * through onCreate, which builds every table at the current schema in one pass. An existing
 * install goes through onUpgrade, which replays one numbered step per version, from the stored
 * version up to VERSION. Both paths must end at the same schema, so a column added in an upgrade
 * step also has to appear in the matching CREATE TABLE. SQLiteOpenHelper calls these methods
 * itself when the database is opened, inside a transaction.
 */
package com.velrodor.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velrodor.base.encrypt.Md5Util;
import com.velrodor.base.encrypt.StringCipher;

public class UserDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version stored in the database file; raising it to N makes onUpgrade run steps up to
     * N - 1, so with 11 the last step is case 10 and a new step would go in case 11 after bumping
     * this to 12.
     */
    private static final int VERSION = 11;

    /**
     * Package-private, so only code in this package creates the helper; it opens or creates the
     * file up_user.db with the default cursor factory.
     */
    UserDatabaseHelper(Context context) {
        super(context, "up_user.db", null, VERSION);
    }

    /**
     * Runs only when the file has no schema yet; every statement uses IF NOT EXISTS, so running it
     * again leaves existing tables and indexes alone.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per uid, since uid is the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS optional_config ("
                + "uid TEXT PRIMARY KEY,"
                + "version TEXT)");

        // user_account has no primary key; the unique index below is what limits it to one row per
        // id, though SQLite still admits several rows whose id is NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_account ("
                + "id INTEGER,"
                + "account TEXT,"
                + "password TEXT,"
                + "open_id TEXT,"
                + "union_id TEXT,"
                + "platform_name TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_account_id"
                + " ON user_account (id);");

        // Watch-list entries, one row per security per group per user, with quote fields and a
        // need_sync flag; under SQLite's type rules LONG columns get numeric affinity and DOUBLE
        // columns real affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS optional ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid TEXT,"
                + "platform TEXT,"
                + "group_id INTEGER,"
                + "position TEXT,"
                + "status INTEGER,"
                + "delete_time LONG,"
                + "update_time LONG,"
                + "create_time LONG,"
                + "setcode INTEGER,"
                + "code TEXT,"
                + "name TEXT,"
                + "category INTEGER,"
                + "precise INTEGER,"
                + "now_price DOUBLE,"
                + "change_value DOUBLE,"
                + "change_ratio DOUBLE,"
                + "total_marketvalue DOUBLE,"
                + "hasmargin_mark INTEGER,"
                + "hassecurities_mark INTEGER,"
                + "trade_status INTEGER,"
                + "need_sync INTEGER,"
                + "in_price DOUBLE)");
        // Uniqueness spans uid and group_id as well as setcode and code, so one security can sit
        // in several groups or under several users, but only once in any one group.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS optional_setcode_code"
                + " ON optional ("
                + "uid, group_id, "
                + "setcode, code);");

        // Group definitions, unique per (uid, group_id), the same pair each optional row carries.
        db.execSQL("CREATE TABLE IF NOT EXISTS optional_group ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid TEXT,"
                + "group_id INTEGER,"
                + "group_name TEXT,"
                + "position TEXT,"
                + "status INTEGER,"
                + "delete_time LONG,"
                + "update_time LONG,"
                + "create_time LONG,"
                + "need_sync INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS optional_group_index"
                + " ON optional_group ("
                + "uid, group_id);");

        // Session row holding tokens and their expiry times; the unique index below keeps one row
        // per non-null id.
        db.execSQL("CREATE TABLE IF NOT EXISTS user ("
                + "id INTEGER,"
                + "cid TEXT,"
                + "uid TEXT,"
                + "rd TEXT,"
                + "hqrights TEXT,"
                + "login_time INTEGER,"
                + "my_rights TEXT,"
                + "token TEXT,"
                + "refresh_token TEXT,"
                + "token_refresh_time LONG,"
                + "token_expire LONG,"
                + "refresh_token_expire LONG,"
                + "risk_eval_status INTEGER,"
                + "risk_eval_url TEXT,"
                + "contract_url TEXT,"
                + "contracts TEXT,"
                + "login_type INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_id"
                + " ON user (id);");

        db.execSQL("CREATE TABLE IF NOT EXISTS user_info ("
                + "id INTEGER,"
                + "Userid TEXT,"
                + "Name TEXT,"
                + "Sex TEXT,"
                + "Phone TEXT,"
                + "Email TEXT,"
                + "Birthday TEXT,"
                + "Stockage TEXT,"
                + "Investtype TEXT,"
                + "Province TEXT,"
                + "City TEXT,"
                + "Remarks TEXT,"
                + "Createdate TEXT,"
                + "Headpic TEXT,"
                + "UserName TEXT,"
                + "open_info TEXT,"
                + "is_main_account INTEGER,"
                + "account_list TEXT,"
                + "first_logintime TEXT,"
                + "reg_channel TEXT,"
                + "reg_platform TEXT,"
                + "wx_NickName TEXT,"
                + "wx_HeadPic TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_info_id"
                + " ON user_info (id);");
    }

    /**
     * Step i moves the schema from version i to i + 1, and the loop runs them in ascending order
     * so later steps can rely on earlier ones; for example old 3 and new 11 run cases 3 through
     * 10, eight steps. If any statement throws, the surrounding transaction is rolled back and the
     * stored version stays at oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                // Step 1 to 2 turns the stored password from cipher text into the MD5 digest of
                // the plain text; only the first row is read, and the update has no where clause,
                // so every row of user_account receives that digest.
                case 1: {
                    Cursor cursor = null;
                    try {
                        cursor = db.query("user_account", new String[]{"password"},
                                null, null, null, null, null, null);
                        // An empty table or an empty or null password leaves the table unchanged
                        // and the step ends.
                        if (cursor != null && cursor.moveToFirst()) {
                            String encodePassword = cursor.getString(0);
                            if (!TextUtils.isEmpty(encodePassword)) {
                                // If decrypting or hashing throws, the catch below swallows it,
                                // the password column stays as it was and the loop goes on to case
                                // 2.
                                StringCipher cipher = new StringCipher("YOUR_KEY");
                                String decryptPassword = cipher.decrypt(encodePassword);
                                ContentValues values = new ContentValues(1);
                                values.put("password", Md5Util.md5(decryptPassword));
                                db.update("user_account", values, null, null);
                            }
                        }
                    } catch (Exception e) {
                        // 忽略异常
                    } finally {
                        // Closing in finally releases the cursor whether or not the decrypt or the
                        // update threw.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                case 2: {
                    db.execSQL("ALTER TABLE user ADD "
                            + "login_time INTEGER;");
                    break;
                }
                // Steps 2, 3 and 5 to 10 only append nullable columns with ALTER TABLE ADD, so
                // existing rows read NULL there; each such column is also listed in onCreate.
                case 3: {
                    db.execSQL("ALTER TABLE user ADD "
                            + "token TEXT;");
                    db.execSQL("ALTER TABLE user ADD "
                            + "refresh_token TEXT;");
                    db.execSQL("ALTER TABLE user ADD "
                            + "token_refresh_time LONG;");
                    db.execSQL("ALTER TABLE user ADD "
                            + "token_expire LONG;");
                    db.execSQL("ALTER TABLE user ADD "
                            + "refresh_token_expire LONG;");
                    db.execSQL("ALTER TABLE user_info ADD "
                            + "open_info TEXT;");
                    break;
                }
                // Step 4 to 5 creates optional_group with the same definition as onCreate,
                // matching the fresh-install schema.
                case 4: {
                    db.execSQL("CREATE TABLE IF NOT EXISTS optional_group ("
                            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "uid TEXT,"
                            + "group_id INTEGER,"
                            + "group_name TEXT,"
                            + "position TEXT,"
                            + "status INTEGER,"
                            + "delete_time LONG,"
                            + "update_time LONG,"
                            + "create_time LONG,"
                            + "need_sync INTEGER)");
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS optional_group_index"
                            + " ON optional_group ("
                            + "uid, group_id);");

                    // The index name is unchanged, so IF NOT EXISTS alone would keep the old
                    // definition; dropping first makes the recreated index include uid and
                    // group_id.
                    db.execSQL("DROP INDEX IF EXISTS optional_setcode_code");
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS optional_setcode_code"
                            + " ON optional ("
                            + "uid, group_id, "
                            + "setcode, code);");

                    // Clears every stored uid and version pair in optional_config after the
                    // regrouping.
                    db.execSQL("DELETE FROM optional_config");
                    break;
                }
                case 5: {
                    db.execSQL("ALTER TABLE optional ADD "
                            + "in_price DOUBLE;");
                    break;
                }
                case 6: {
                    db.execSQL("ALTER TABLE user ADD "
                            + "risk_eval_status INTEGER;");
                    db.execSQL("ALTER TABLE user ADD "
                            + "risk_eval_url TEXT;");
                    db.execSQL("ALTER TABLE user ADD "
                            + "contract_url TEXT;");
                    db.execSQL("ALTER TABLE user ADD "
                            + "contracts TEXT;");
                    break;
                }
                case 7: {
                    db.execSQL("ALTER TABLE user_info ADD "
                            + "is_main_account INTEGER;");
                    db.execSQL("ALTER TABLE user_info ADD "
                            + "account_list TEXT;");
                    db.execSQL("ALTER TABLE user_info ADD "
                            + "first_logintime TEXT;");
                    break;
                }
                case 8: {
                    db.execSQL("ALTER TABLE user ADD "
                            + "login_type INTEGER;");
                    db.execSQL("ALTER TABLE user_info ADD "
                            + "reg_channel TEXT;");
                    break;
                }
                case 9: {
                    db.execSQL("ALTER TABLE user_info ADD "
                            + "reg_platform TEXT;");
                    break;
                }
                case 10: {
                    db.execSQL("ALTER TABLE user_info ADD "
                            + "wx_NickName TEXT;");
                    db.execSQL("ALTER TABLE user_info ADD "
                            + "wx_HeadPic TEXT;");
                    break;
                }
                // Versions without a step, such as 0 or anything from 11 up, pass through
                // unchanged.
                default:
                    break;
            }
        }
    }

    /**
     * The empty body replaces SQLiteOpenHelper's default, which throws when the stored version is
     * higher; here a newer file opened by this code keeps its schema and the stored version is set
     * to VERSION.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
