/*
 * Opens up_user.db for UserDao and defines its schema. Android calls onCreate for a new file,
 * onUpgrade when the stored version is lower than DATABASE_VERSION and onDowngrade when it is
 * higher. These calls are triggered by the DAO's getReadableDatabase or getWritableDatabase.
 * onUpgrade applies the steps one after another, with case i moving the schema from version i to
 * version i + 1.
 */
package com.velrodor.sdk.user.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velrodor.base.crypto.StringCipher;
import com.velrodor.base.encrypt.Md5Util;

/**
 * Local store for the signed-in user, the saved login account, the optional stock list and the
 * user's stock remarks. onCreate builds the version 5 layout directly, so it must stay equal to what the onUpgrade steps
 * produce.
 */
public class UserDatabaseHelper extends SQLiteOpenHelper {

    /**
     * This key is given to StringCipher to decrypt passwords stored before version 2, during the
     * case 1 step.
     */
    private static final String CIPHER_KEY = "YOUR_CIPHER_KEY";

    /**
     * Raising this value needs a new case in onUpgrade for the previous value and the same change
     * in onCreate.
     */
    private static final int DATABASE_VERSION = 5;

    private static final String DATABASE_NAME = "up_user.db";

    /**
     * One remark per user and stock; times in ms.
     */
    private static final String CREATE_REMARK = "CREATE TABLE IF NOT EXISTS remark (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,setcode INTEGER,code TEXT,content TEXT,time LONG,update_time LONG)";

    /**
     * A second addRemark for the same uid, setcode and code breaks this index, so insert returns
     * -1.
     */
    private static final String CREATE_REMARK_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS remark_setcode_code ON remark (uid, setcode, code);";

    UserDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The uid primary key allows one version per uid.
        db.execSQL("CREATE TABLE IF NOT EXISTS optional_config (uid TEXT PRIMARY KEY,version TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_account (id INTEGER,account TEXT,password TEXT,open_id TEXT,union_id TEXT,platform_name TEXT)");
        // This index is what makes replace with id 0 find and overwrite the existing row, because
        // the table has no primary key.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_account_id ON user_account (id);");
        db.execSQL("CREATE TABLE IF NOT EXISTS optional (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,platform TEXT,group_id INTEGER,position TEXT,status INTEGER,delete_time LONG,update_time LONG,create_time LONG,setcode INTEGER,code TEXT,name TEXT,category INTEGER,precise INTEGER,now_price DOUBLE,change_value DOUBLE,change_ratio DOUBLE,total_marketvalue DOUBLE,hasmargin_mark INTEGER,hassecurities_mark INTEGER,trade_status INTEGER,need_sync INTEGER)");
        // One row per stock per uid; replace in updateOptionalsToDB relies on this index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS optional_setcode_code ON optional (uid, setcode, code);");
        db.execSQL("CREATE TABLE IF NOT EXISTS user (id INTEGER,cid TEXT,uid TEXT,rd TEXT,hqrights TEXT,login_time INTEGER,my_rights TEXT,token TEXT,refresh_token TEXT,token_refresh_time LONG,token_expire LONG,refresh_token_expire LONG)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_id ON user (id);");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_info (id INTEGER,Userid TEXT,Name TEXT,Sex TEXT,Phone TEXT,Email TEXT,Birthday TEXT,Stockage TEXT,Investtype TEXT,Province TEXT,City TEXT,Remarks TEXT,Createdate TEXT,Headpic TEXT,UserName TEXT,open_info TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_info_id ON user_info (id);");
        db.execSQL(CREATE_REMARK);
        db.execSQL(CREATE_REMARK_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, old 2 and new 5 run cases 2, 3 and 4 in that order, and a version 1 file
        // runs all four steps.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 1:
                    Cursor cursor = null;
                    try {
                        // Only the first row's password is read, but the update below has no where
                        // clause and rewrites every row.
                        cursor = db.query("user_account", new String[]{"password"}, null, null, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String password = cursor.getString(0);
                            if (!TextUtils.isEmpty(password)) {
                                StringCipher cipher = new StringCipher(CIPHER_KEY);
                                password = cipher.decryptStr(password);
                                ContentValues cv = new ContentValues(1);
                                // The password is decrypted with StringCipher and stored again in
                                // MD5 form. Any failure leaves the old value in place.
                                cv.put("password", Md5Util.md5(password));
                                db.update("user_account", cv, null, null);
                            }
                        }
                    } catch (Exception e) {
                        // a failed password migration is ignored
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                case 2:
                    // onCreate already includes login_time, so a new database never runs this
                    // step.
                    db.execSQL("ALTER TABLE user ADD login_time INTEGER;");
                    break;
                case 3:
                    db.execSQL("ALTER TABLE user ADD token TEXT;");
                    db.execSQL("ALTER TABLE user ADD refresh_token TEXT;");
                    db.execSQL("ALTER TABLE user ADD token_refresh_time LONG;");
                    db.execSQL("ALTER TABLE user ADD token_expire LONG;");
                    db.execSQL("ALTER TABLE user ADD refresh_token_expire LONG;");
                    db.execSQL("ALTER TABLE user_info ADD open_info TEXT;");
                    break;
                case 4:
                    // IF NOT EXISTS makes repeating this step harmless.
                    db.execSQL(CREATE_REMARK);
                    db.execSQL(CREATE_REMARK_INDEX);
                    break;
            }
        }
    }

    /**
     * Doing nothing keeps the existing tables, data and any newer columns when a build with a
     * lower version opens the file.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // overridden so that a downgrade does not throw
    }

}
